/*
 * Response wrapper with a list of DataBean entries, each holding profile strings, several int
 * counters, a double, a long and an int follow value behind getter/setter pairs. getFollow and
 * isFollow both return the same follow field.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 关注的主播
 */
public class FollowAnchorResultBean extends HouseBaseResponse {

    /**
     * Null until set; check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String userId;
        private String nickName;
        private String avatar;
        private int fansNum;
        private int followNum;
        private int praiseNum;
        /**
         * A double while the other counters are ints, so it can carry fractional values; format it
         * before display.
         */
        private double hotNum;
        /**
         * A long, so values beyond int range fit; the unit is not fixed by this class.
         */
        private long lastLivingTime;
        /**
         * An int, not a boolean; callers decide which values mean followed, and setFollow stores
         * any number unchanged.
         */
        private int follow;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getFansNum() {
            return fansNum;
        }

        public void setFansNum(int fansNum) {
            this.fansNum = fansNum;
        }

        public int getFollowNum() {
            return followNum;
        }

        public void setFollowNum(int followNum) {
            this.followNum = followNum;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public double getHotNum() {
            return hotNum;
        }

        public void setHotNum(double hotNum) {
            this.hotNum = hotNum;
        }

        public long getLastLivingTime() {
            return lastLivingTime;
        }

        public void setLastLivingTime(long lastLivingTime) {
            this.lastLivingTime = lastLivingTime;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        /**
         * Returns the raw int, identical to getFollow(); it is not a boolean test.
         */
        public int isFollow() {
            return follow;
        }
    }
}
