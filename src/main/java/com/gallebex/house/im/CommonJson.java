/*
 * Generic envelope that pairs a string command with a payload of any type T.
 */
package com.gallebex.house.im;

public class CommonJson<T> {
    public T data;
    public String cmd; // 为text展示文本消息
}
