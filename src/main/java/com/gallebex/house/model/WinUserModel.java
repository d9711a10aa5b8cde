/*
 * Serializable bean for one winner, each field a private String behind a getter that returns it
 * and a setter that replaces it without checks.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 中奖用户
 */
public class WinUserModel implements Serializable {

    private String userId;
    private String nickName;
    private String avatarUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
