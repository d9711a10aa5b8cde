/*
 * Serializable bean for the logged-in user. `userType`, `anchorStatus` and `isAvatar` are ints
 * that read 0 unless assigned.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 登录用户
 */
public class UserModel implements Serializable {

    public String userId;
    public String token;
    public String nickName;
    public String mobile;
    public String avatarUrl;
    public String wxUserId;
    public String imUserSig;
    public int userType;
    public int anchorStatus;
    public int isAvatar;
}
