/*
 * Carries a list of DataBean records in data, each a flat set of fields with plain accessors and
 * no logic. DataBean is a non-static inner class, so every instance is tied to an enclosing
 * HomeBuyersResultBean and must be created as outer.new DataBean(). No method computes anything,
 * and zanCount is the one field whose unset value is not null.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

public class HomeBuyersResultBean extends HouseBaseResponse {

    /**
     * Null until set; nothing here swaps null for an empty list, so callers must tell the two
     * apart before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public class DataBean {

        /**
         * Identifiers are Integer, not int, so a missing value stays null, and unboxing it, as in
         * int id = getUid(), throws NullPointerException.
         */
        private Integer uid;
        private Integer ucid;
        private Integer louPanId;
        private String wechatNum;
        private String tel;
        /**
         * Integer here, while HomeFollowHouseModel types its isTuiJian and tuiJian fields as
         * Boolean, so compare this one against numbers, not true or false.
         */
        private Integer tuiJian;
        private String inviterTel;
        private String newLouPan;
        private String wechatImg;
        private String cardImg;
        private Integer status;
        private String avatarUrl;
        /**
         * Long, so values past 2,147,483,647 fit, and null marks it unset.
         */
        private Long addTime;
        /**
         * Unlike addTime, which is typed Long, this is Object: its runtime type depends on
         * whatever fills it, so check with instanceof before casting.
         */
        private Object lastLoginTime;
        private String userName;
        private Integer activeNum;
        private Integer hits;
        private Integer expertUserId;
        /**
         * The only primitive field and the only one with an initializer: a record that never had
         * it set reports 0 rather than null, so 0 cannot be told apart from an absent value.
         */
        private int zanCount = 0;

        public int getZanCount() {
            return zanCount;
        }

        public void setZanCount(int zanCount) {
            this.zanCount = zanCount;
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
