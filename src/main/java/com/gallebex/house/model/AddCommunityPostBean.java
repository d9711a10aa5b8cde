/*
 * Request body for a community post, with location, text and a list of attached files.
 */
package com.gallebex.house.model;

import java.util.ArrayList;

public class AddCommunityPostBean {
    public String id;
    public String qid;
    public String uid;
    public String content;
    public String site;
    public String lat;
    public String lng;
    public String title;
    public String topicId;
    /**
     * Starts empty, so attachments can be appended without first checking for null.
     */
    public ArrayList<FileInfo> fileInfo = new ArrayList<>();

    /**
     * One attachment; its size values are strings, not numbers.
     */
    public static class FileInfo{
        public String cover;
        public String height;
        public String type;
        public String url;
        public String width;
    }
}
