/*
 * Carries a search type and its content text in two public fields.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 搜索词事件（EventBus）：type 区分搜索类别
 */
public class SearchWordEB implements Serializable {

    public int type;
    public String content;
}
