/*
 * Envelope whose payload is a CustomMessage, selected by a string command.
 */
package com.gallebex.house.im;

import java.io.Serializable;

/**
 * 小消息用于解析消息体
 */
public class SmallMessage implements Serializable {
    public CustomMessage data;
    public String cmd; // 0 文本数据
}
