/*
 * One activity comment as a serializable bean: author fields, text, time, praise and reply counts,
 * and whether it is praised. Holds values only, with getters and setters.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 活动评论
 */
public class ActCommentModel implements Serializable {

    private String id;
    private String avatar;
    private String username;
    private String content;
    /**
     * addtime is kept as a raw long, and nothing here converts or formats it.
     */
    private long addtime;
    private int praiseNum;
    private int replyNum;
    /**
     * isPraise is an int flag kept as received rather than a boolean; this class does not
     * interpret its values.
     */
    private int isPraise;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }
}
