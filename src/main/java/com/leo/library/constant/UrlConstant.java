package com.leo.library.constant;

/**
 * 链接常量
 */

public class UrlConstant {
    /**
     * socket服务器地址
     */
    public static final String SOCKET_HOST = "203.0.113.20";

    /**
     * socket服务器端口
     */
    public static final int SOCKET_PORT = 9022;
}
