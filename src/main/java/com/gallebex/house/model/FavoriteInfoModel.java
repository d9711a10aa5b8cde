/*
 * Response wrapper whose data exposes public pagination counters and a list of ListBean users;
 * unlike the items, DataBean and PaginationBean use public fields with no accessors.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 关注 / 粉丝列表
 */
public class FavoriteInfoModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public PaginationBean pagination;
        /**
         * Public and mutable; callers may replace or edit it directly, and no copy is taken.
         */
        public List<ListBean> list;

        public static class PaginationBean implements Serializable {

            /**
             * Public ints defaulting to 0 until assigned.
             */
            public int total;
            public int start;
            public int current;
            public int pageSize;
        }
    }

    public static class ListBean implements Serializable {

        /**
         * Text identifier, compared with equals rather than ==.
         */
        private String uid;
        private String nickName;
        private String avatarUrl;
        /**
         * Defaults to false; setFollow only writes the flag and triggers no other update.
         */
        private boolean follow;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }
    }
}
