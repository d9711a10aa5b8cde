/*
 * Wraps one DataBean, null until setData is called, on top of HouseBaseResponse. The bean carries
 * strings, numeric ids and counters, a Long and an Object, each behind a plain getter and setter.
 * Most numeric fields are boxed types, so absent values stay null instead of turning into 0, and
 * readers must handle that.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class LouPanExpertuserDetailModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not static, so each DataBean needs an enclosing LouPanExpertuserDetailModel: outside code
     * writes outer.new DataBean(), and every instance holds a hidden reference to that outer
     * object. A tool that builds instances by reflection must pass the outer instance to the
     * constructor.
     */
    public class DataBean {

        private String louPanName;
        private String louPanPic;
        private String louPanAddress;
        /**
         * isZan is the only primitive int here, so it reads 0 when never set, while the boxed
         * fields read null.
         */
        private int isZan;
        /**
         * Boxed Integer: assigning a null value to an int, as in int id = getExpertUserId(),
         * throws NullPointerException through unboxing.
         */
        private Integer expertUserId;
        private Integer uid;
        private Integer ucid;
        private Integer louPanId;
        private Integer hits;
        private Integer activeNum;
        private String wechatNum;
        private String tel;
        private Integer tuiJian;
        private String inviterTel;
        private String newLouPan;
        private String wechatImg;
        private String cardImg;
        private Integer status;
        private String avatarUrl;
        private Integer zanCount;
        /**
         * addTime is a Long that may be null, while lastLoginTime is typed Object and returned as
         * stored, so the two need different handling when read.
         */
        private Long addTime;
        private Object lastLoginTime;
        private String userName;

        public String getLouPanName() {
            return louPanName;
        }

        public void setLouPanName(String louPanName) {
            this.louPanName = louPanName;
        }

        public String getLouPanPic() {
            return louPanPic;
        }

        public void setLouPanPic(String louPanPic) {
            this.louPanPic = louPanPic;
        }

        public String getLouPanAddress() {
            return louPanAddress;
        }

        public void setLouPanAddress(String louPanAddress) {
            this.louPanAddress = louPanAddress;
        }

        /**
         * Returns the primitive field, so a caller cannot tell a stored 0 from a field never set.
         */
        public int getIsZan() {
            return isZan;
        }

        public void setIsZan(int isZan) {
            this.isZan = isZan;
        }

        public Integer getExpertUserId() {
            return expertUserId;
        }

        public void setExpertUserId(Integer expertUserId) {
            this.expertUserId = expertUserId;
        }

        public Integer getUid() {
            return uid;
        }

        public void setUid(Integer uid) {
            this.uid = uid;
        }

        public Integer getUcid() {
            return ucid;
        }

        public void setUcid(Integer ucid) {
            this.ucid = ucid;
        }

        public Integer getLouPanId() {
            return louPanId;
        }

        public void setLouPanId(Integer louPanId) {
            this.louPanId = louPanId;
        }

        public Integer getHits() {
            return hits;
        }

        public void setHits(Integer hits) {
            this.hits = hits;
        }

        public Integer getActiveNum() {
            return activeNum;
        }

        public void setActiveNum(Integer activeNum) {
            this.activeNum = activeNum;
        }

        public String getWechatNum() {
            return wechatNum;
        }

        public void setWechatNum(String wechatNum) {
            this.wechatNum = wechatNum;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public Integer getTuiJian() {
            return tuiJian;
        }

        public void setTuiJian(Integer tuiJian) {
            this.tuiJian = tuiJian;
        }

        public String getInviterTel() {
            return inviterTel;
        }

        public void setInviterTel(String inviterTel) {
            this.inviterTel = inviterTel;
        }

        public String getNewLouPan() {
            return newLouPan;
        }

        public void setNewLouPan(String newLouPan) {
            this.newLouPan = newLouPan;
        }

        public String getWechatImg() {
            return wechatImg;
        }

        public void setWechatImg(String wechatImg) {
            this.wechatImg = wechatImg;
        }

        public String getCardImg() {
            return cardImg;
        }

        public void setCardImg(String cardImg) {
            this.cardImg = cardImg;
        }

        /**
         * status is boxed here, unlike the int status in HouseTypeListModel.ResponseBean, so ==
         * against another Integer compares references; use equals, or unbox after a null check.
         */
        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public Integer getZanCount() {
            return zanCount;
        }

        public void setZanCount(Integer zanCount) {
            this.zanCount = zanCount;
        }

        /**
         * Returns the boxed value; calling longValue on it throws NullPointerException when
         * nothing was set.
         */
        public Long getAddTime() {
            return addTime;
        }

        public void setAddTime(Long addTime) {
            this.addTime = addTime;
        }

        public Object getLastLoginTime() {
            return lastLoginTime;
        }

        public void setLastLoginTime(Object lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
