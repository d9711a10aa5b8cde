/*
 * Response wrapper carrying a list of DataBean items, each a serializable record with getter and
 * setter pairs. Most fields are display text; a few are numeric counters and int flags. isExpand
 * is the only boolean and is read through isExpand() rather than a get method. Inside this class
 * DataBean means the nested type, not the package's top-level DataBean.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘动态列表
 */
public class DongTaiResultBean extends HouseBaseResponse {

    /**
     * May be null if never set; callers iterating it should check first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Identifier kept as text; equality checks must use equals, not ==.
         */
        private String newsId;
        private String louPanId;
        private String louPanName;
        /**
         * Integer code whose text form travels separately in statusName; nothing here keeps the
         * two in step.
         */
        private int louPanStatus;
        private String statusName;
        private String regionName;
        private String districtName;
        /**
         * Already formatted text; no numeric price is kept.
         */
        private String priceDes;
        private String fengMian;
        private String picUrl;
        private String intro;
        private String saleTel;
        /**
         * A long, wide enough for values that overflow int (for example 1,700,000,000,000 exceeds
         * 2,147,483,647); the unit is not fixed by this class.
         */
        private long addTime;
        /**
         * praiseNum and replyNum are plain ints with no lower bound; nothing here stops them from
         * going below 0.
         */
        private int praiseNum;
        private int replyNum;
        /**
         * An int, not a boolean; getIsPraise returns the raw value, so callers decide which
         * numbers count as praised.
         */
        private int isPraise;
        /**
         * Defaults to false; it is accessed through isExpand() and setExpand(boolean) rather than
         * get/set names.
         */
        private boolean isExpand;

        public String getNewsId() {
            return newsId;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }

        public String getLouPanId() {
            return louPanId;
        }

        public void setLouPanId(String louPanId) {
            this.louPanId = louPanId;
        }

        public String getLouPanName() {
            return louPanName;
        }

        public void setLouPanName(String louPanName) {
            this.louPanName = louPanName;
        }

        public int getLouPanStatus() {
            return louPanStatus;
        }

        public void setLouPanStatus(int louPanStatus) {
            this.louPanStatus = louPanStatus;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public String getPriceDes() {
            return priceDes;
        }

        public void setPriceDes(String priceDes) {
            this.priceDes = priceDes;
        }

        public String getFengMian() {
            return fengMian;
        }

        public void setFengMian(String fengMian) {
            this.fengMian = fengMian;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getSaleTel() {
            return saleTel;
        }

        public void setSaleTel(String saleTel) {
            this.saleTel = saleTel;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public void setReplyNum(int replyNum) {
            this.replyNum = replyNum;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean isExpand) {
            this.isExpand = isExpand;
        }
    }
}
