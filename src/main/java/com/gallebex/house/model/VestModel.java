/*
 * Serializable bean for one alternate account, each field a private String with a getter that
 * returns it and a setter that replaces it unchecked. `id` and `userId` are separate, and nothing
 * here ties one to the other.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 马甲账号
 */
public class VestModel implements Serializable {

    private String id;
    private String userId;
    private String nickName;
    private String avatarUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
