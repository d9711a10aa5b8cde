/*
 * Holds one page of results: a list of ResponseBean entries plus a separate total count, added on
 * top of HouseBaseResponse. Each entry may carry a nested LoupanBean record. All three classes are
 * plain property holders with paired getters and setters. Data goes in through the setters and
 * comes out unchanged through the getters. No method validates, converts or links any value, so
 * every rule about ranges or consistency belongs to whoever fills the fields.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

public class LouPanExpertuserModel extends HouseBaseResponse {

    /**
     * Kept apart from the list and never derived from response.size(), so a page of 10 entries can
     * report a totalsize of 200. If no setter call is made it reads 0 even when the list has
     * entries.
     */
    private int totalsize;
    /**
     * The getter hands back this same list object, not a copy, so a caller that adds or removes
     * entries changes the model itself. If setResponse was never called it returns null, not an
     * empty list, so iterate only after a null check.
     */
    private List<ResponseBean> response;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public void setResponse(List<ResponseBean> response) {
        this.response = response;
    }

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }

    /**
     * One entry of the list. Every int field starts at 0 and every String or object field at null
     * until its setter runs, so through these getters an unsent number cannot be told apart from a
     * real 0.
     */
    public static class ResponseBean {

        private String wechatImg;
        private String newLouPan;
        private int tuiJian;
        private String cardImg;
        private int hits; //点击量
        private int activeNum; //活跃度
        private String wechatNum; //微信号
        private int expertUserId;
        private String avatarUrl;
        /**
         * Stays null when no nested record was set, so reading something like
         * getLoupan().getLouPanName() needs a null check first.
         */
        private LoupanBean loupan;
        private int zanCount;
        private String uid;
        private String userName;
        /**
         * Kept as raw text with no date parsing here, so sorting or comparing entries by this
         * value needs the caller to parse it first.
         */
        private String lastLoginTime;
        /**
         * isGuanzhu, isZan and tuiJian are plain ints: any value passes through unchanged, and
         * nothing here limits them to 0 or 1 or to any other range.
         */
        private int isGuanzhu;
        private int isZan;
        /**
         * uid is held as a String while ucid is an int, and neither is computed from the other, so
         * each must be set on its own.
         */
        private int ucid;
        private String tel;
        /**
         * A second louPanId beside loupan.louPanId; nothing keeps the two in step, so updating one
         * leaves the other as it was and they can disagree.
         */
        private int louPanId;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getIsZan() {
            return isZan;
        }

        public void setIsZan(int isZan) {
            this.isZan = isZan;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public int getIsGuanzhu() {
            return isGuanzhu;
        }

        public void setIsGuanzhu(int isGuanzhu) {
            this.isGuanzhu = isGuanzhu;
        }

        public int getLouPanId() {
            return louPanId;
        }

        public void setLouPanId(int louPanId) {
            this.louPanId = louPanId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public int getUcid() {
            return ucid;
        }

        public void setUcid(int ucid) {
            this.ucid = ucid;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public int getActiveNum() {
            return activeNum;
        }

        public void setActiveNum(int activeNum) {
            this.activeNum = activeNum;
        }

        public String getWechatNum() {
            return wechatNum;
        }

        public void setWechatNum(String wechatNum) {
            this.wechatNum = wechatNum;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getExpertUserId() {
            return expertUserId;
        }

        public void setExpertUserId(int expertUserId) {
            this.expertUserId = expertUserId;
        }

        public String getWechatImg() {
            return wechatImg;
        }

        public void setWechatImg(String wechatImg) {
            this.wechatImg = wechatImg;
        }

        public String getNewLouPan() {
            return newLouPan;
        }

        public void setNewLouPan(String newLouPan) {
            this.newLouPan = newLouPan;
        }

        public String getCardImg() {
            return cardImg;
        }

        public void setCardImg(String cardImg) {
            this.cardImg = cardImg;
        }

        public int getTuiJian() {
            return tuiJian;
        }

        public void setTuiJian(int tuiJian) {
            this.tuiJian = tuiJian;
        }

        /**
         * Returns the stored nested object itself, so calling setters on the result changes this
         * entry directly.
         */
        public LoupanBean getLoupan() {
            return loupan;
        }

        public void setLoupan(LoupanBean loupan) {
            this.loupan = loupan;
        }

        public int getZanCount() {
            return zanCount;
        }

        public void setZanCount(int zanCount) {
            this.zanCount = zanCount;
        }

        /**
         * Shares its simple name with LouPanNewDetailModel.ResponseBean.LoupanBean, but it is a
         * separate type with different field names, for example louPanId here against loupanId
         * there. Code that handles both must use qualified names.
         */
        public static class LoupanBean {

            private String fengMian;
            private String preImage;
            private String address;
            private int louPanId; //楼盘id
            private String buildArea2;
            private String louPanName;
            private String regionName;
            /**
             * redMoney is an int while discountMoney and priceAvg are Strings, so any arithmetic
             * combining them needs the string values parsed first; this class parses nothing.
             */
            private int redMoney;
            private String redMoneyIntro;
            /**
             * status and statusName are stored independently, and nothing maps one to the other,
             * so setting only status leaves statusName null.
             */
            private int status;
            private String discountInfo;
            private String discountMoney;
            private String phoneNumberstr;
            private String priceAvg;
            private String statusName;
            private String salesAddress;

            public String getSalesAddress() {
                return salesAddress;
            }

            public void setSalesAddress(String salesAddress) {
                this.salesAddress = salesAddress;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getLouPanId() {
                return louPanId;
            }

            public void setLouPanId(int louPanId) {
                this.louPanId = louPanId;
            }

            public String getBuildArea2() {
                return buildArea2;
            }

            public void setBuildArea2(String buildArea2) {
                this.buildArea2 = buildArea2;
            }

            public String getLouPanName() {
                return louPanName;
            }

            public void setLouPanName(String louPanName) {
                this.louPanName = louPanName;
            }

            public String getRegionName() {
                return regionName;
            }

            public void setRegionName(String regionName) {
                this.regionName = regionName;
            }

            public int getRedMoney() {
                return redMoney;
            }

            public void setRedMoney(int redMoney) {
                this.redMoney = redMoney;
            }

            public String getRedMoneyIntro() {
                return redMoneyIntro;
            }

            public void setRedMoneyIntro(String redMoneyIntro) {
                this.redMoneyIntro = redMoneyIntro;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getDiscountInfo() {
                return discountInfo;
            }

            public void setDiscountInfo(String discountInfo) {
                this.discountInfo = discountInfo;
            }

            public String getDiscountMoney() {
                return discountMoney;
            }

            public void setDiscountMoney(String discountMoney) {
                this.discountMoney = discountMoney;
            }

            public String getPhoneNumberstr() {
                return phoneNumberstr;
            }

            public void setPhoneNumberstr(String phoneNumberstr) {
                this.phoneNumberstr = phoneNumberstr;
            }

            public String getPriceAvg() {
                return priceAvg;
            }

            public void setPriceAvg(String priceAvg) {
                this.priceAvg = priceAvg;
            }

            public String getStatusName() {
                return statusName;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }

            public String getFengMian() {
                return fengMian;
            }

            public void setFengMian(String fengMian) {
                this.fengMian = fengMian;
            }

            public String getPreImage() {
                return preImage;
            }

            public void setPreImage(String preImage) {
                this.preImage = preImage;
            }
        }
    }
}
