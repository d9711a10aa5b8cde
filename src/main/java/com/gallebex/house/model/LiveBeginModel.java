/*
 * Public fields only; streamId is an Object, so check its type before casting.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 开始直播数据
 */
public class LiveBeginModel implements Serializable {
    public int roomId;
    public String userSig;
    public Object streamId;
    public String chartRoomId;
    public boolean success;
}
