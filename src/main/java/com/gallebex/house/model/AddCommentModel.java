/*
 * Event payload for posting a comment: a type, the text, the replied-to id and three related
 * string ids, plus two send flags. Holds values only.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 发表评论事件（EventBus）
 */
public class AddCommentModel implements Serializable {

    private int type;
    private String commentContent;
    private long replyId;
    private String qid;
    private String tid;
    private String upid;
    private boolean isSend;
    private int send;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public boolean isSend() {
        return isSend;
    }

    /**
     * There are two setSend overloads: setSend(boolean) writes isSend and setSend(int) writes
     * send. The argument type decides which field changes, and isSend() and getSend() read the two
     * fields back separately.
     */
    public void setSend(boolean isSend) {
        this.isSend = isSend;
    }

    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }
}
