/*
 * Three public String fields, id, title and info, with no accessors or checks.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 意见反馈 / 常见问题
 */
public class FeedbackDetailModel implements Serializable {

    public String id;
    public String title;
    public String info;
}
