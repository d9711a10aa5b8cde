package com.leo.library.model;

import java.io.Serializable;

/**
 * token过期 退出登录
 */

public class TokenExitBean implements Serializable {
}
