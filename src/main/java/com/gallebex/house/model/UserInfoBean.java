/*
 * Serializable holder for a commenter's nickname and avatar URL.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 评论者
 */
public class UserInfoBean implements Serializable {

    public String nickName;
    public String avatarUrl;
}
