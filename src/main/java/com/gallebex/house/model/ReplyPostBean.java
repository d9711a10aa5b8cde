/*
 * Public-field reply body with int ids, text fields and a list of attachments.
 */
package com.gallebex.house.model;

import java.util.List;

public class ReplyPostBean {

    /**
     * tid, qid and uid are ints, so an unset id reads as 0.
     */
    public int tid;
    public int qid;
    public int uid;
    public String title;
    public String dateline;
    public String top;
    public String upid;
    public String content;
    public List<FileInfo> fileInfo;

    /**
     * A separate type from PostBean.FileInfo: here type is an int, and the class is not
     * Serializable.
     */
    public static class FileInfo {

        public int type;
        public String url;
        public String height;
        public String width;
    }
}
