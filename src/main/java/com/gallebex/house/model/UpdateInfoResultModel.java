/*
 * Event object holding one int `type`, which reads 0 unless assigned.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 个人资料已修改事件（EventBus）
 */
public class UpdateInfoResultModel implements Serializable {

    public int type;
}
