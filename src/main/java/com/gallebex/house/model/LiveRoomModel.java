/*
 * Holds one room's details in public Serializable fields, with a nested LuckDraw and a list of
 * NewHouseDetailModel entries.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间数据
 */
public class LiveRoomModel implements Serializable {
    public String id;
    public String title;
    public String intro;
    public String img;
    public String liveUrl;
    public long livingTime;
    public int isPrivate;
    public String shareNum;
    public int hotNum;
    public String userId;
    public String userSig;
    public int viewsNum;
    public int praiseNum;
    public int reserveNum;
    public int typeId;
    public String endTime;
    public String streamId;
    public String chartRoomId;
    public String videoUrl;
    public String nickName;
    public String avatar;
    public boolean reserve;
    public boolean follow;
    public int followNum;
    public LuckDraw draw;
    public String louPanId;
    public int status;

    /**
     * Serializable too, because serializing a room also writes its draw.
     */
    public static class LuckDraw implements Serializable {
        public String id;
        public String giftName;
        public int times;
        public int number;
        public long roomId;
        public boolean join;
        public int typeId;
        public boolean showResult;
        public int stopTime;
    }
    /**
     * Declared after LuckDraw but still a field of the outer class; serializing a room writes each
     * entry, so NewHouseDetailModel must be serializable as well.
     */
    public List<NewHouseDetailModel> louPan;
}
