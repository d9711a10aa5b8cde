/*
 * Holds the user giving support and the target comment id, both private strings behind accessors.
 */
package com.gallebex.house.model;

public class AddSupportModel {

    /**
     * supportUserId : 724928903100469249
     * commentId :
     */

    private String supportUserId;
    /**
     * The sample shows this empty, so a blank comment id is an expected value here.
     */
    private String commentId;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getSupportUserId() {
        return supportUserId;
    }

    public void setSupportUserId(String supportUserId) {
        this.supportUserId = supportUserId;
    }
}
