package com.gallebex.house.im;

import java.io.Serializable;

/**
 * cmd here is an int code, unlike the String cmd in SmallMessage and CommonJson.
 */
public class CustomMessage implements Serializable {
    /**
     * userId starts as an empty string, but the other string fields start as null.
     */
    public String userId = "" ;    // 发送方userId (IM账号)
    public int cmd ;        // 0 文本消息 1礼物 2点赞 3全体禁言 4单个禁言
    public int forbidden ; // 0解除禁言 1禁言
    public String msg;       // 消息体
    public String userAvatar;   // 发送方头像
    public String userName;     // 发送方名称
}
