/*
 * Event payload for liking a comment: the comment id plus two list positions, position and
 * itemPosition, which let a receiver locate the row to update.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 评论点赞事件（EventBus）
 */
public class AddCommentLikeModel implements Serializable {

    private long commentId;
    private int position;
    private int itemPosition;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }
}
