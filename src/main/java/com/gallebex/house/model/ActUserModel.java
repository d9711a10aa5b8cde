/*
 * One signed-up user of an activity (id, avatar, nickname) as a serializable bean with getters and
 * setters only.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 活动报名用户
 */
public class ActUserModel implements Serializable {

    private String id;
    private String avatar;
    private String nickName;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
