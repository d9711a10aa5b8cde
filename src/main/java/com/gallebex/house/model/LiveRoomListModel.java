/*
 * Holds one page of room entries with counters for current, pageSize, start and total, all in
 * public fields.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间列表model
 */
public class LiveRoomListModel implements Serializable {
    public PaginationBean pagination;
    public List<ListBean> list;

    /**
     * A distinct type from LiveListModel.PaginationBean despite the same fields, so one cannot be
     * assigned to the other.
     */
    public static class PaginationBean implements Serializable {
        public int current;
        public int pageSize;
        public int start;
        public int total;
    }

    public static class ListBean implements Serializable {
        public String id;
        public String intro;
        public String title;
        public String img;
        public String liveUrl;
        public String avatar;
        public String shareNum;
        public String nickName;
        /**
         * viewsNum and views, praise and praiseNum, and share and shareNum are separate fields;
         * nothing here keeps each pair in step.
         */
        public int viewsNum;
        public int views;
        public int share;
        public int praise;
        public int followNum;
        public int hotNum;
        public String userId;
        public String videoUrl;
        public String streamId;
        public String pushUrl;
        public String chartRoomId;

        public long livingTime;
        public int reserveNum;
        public int status;
        public int praiseNum;
        public int typeId;
    }
}
