/*
 * Holds an IM account's id, display name and avatar URL as public fields.
 */
package com.gallebex.house.im;

/**
 * IM TX账号信息
 */
public class TXUserInfo {
    public String userId;
    public String userName;
    public String avatarURL;

    /**
     * Each field is wrapped in single quotes, so a field that is null prints as 'null'.
     */
    @Override
    public String toString() {
        return "TXUserInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", avatarURL='" + avatarURL + '\'' +
                '}';
    }
}
