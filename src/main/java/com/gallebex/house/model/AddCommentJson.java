/*
 * Request body for posting a comment or reply, with ids and names as strings and image paths kept
 * in a list.
 */
package com.gallebex.house.model;

import java.util.ArrayList;

public class AddCommentJson {
    public String commentContent;
    public String commentId;
    public String commentUserId;
    public String louPanId;
    public String louPanName;
    public String newsId;
    public String oldCommentId;
    /**
     * The count is stored apart from imageList, and nothing here keeps the two in step.
     */
    public int picCount;
    public String replyId;
    public String replyIds;
    public String sourceId;
    public String sourceName;
    public String typeId;

    /**
     * Starts as an empty list, not null. setImageList stores the caller's list itself, not a copy.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }
}
