/*
 * Holds a page of comments: a total count and a list of ResponseBean entries. Each entry describes
 * one comment with its author, the property it refers to, its likers, its pictures and several
 * untyped extras. The nested beans UserModelBean, LoupanBean, ZanlistBean and PicList are plain
 * field holders reached through a comment's getters and setters, and none of them computes or
 * validates anything. Apart from its data fields, each comment carries a boolean that only
 * setCheckZK changes.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

public class HouseCommentsModel extends HouseBaseResponse {

    /**
     * totalsize is independent of the response list; nothing here sets it from response.size(), so
     * the two can differ.
     */
    private int totalsize;
    /**
     * Null until setResponse runs; getResponse returns the stored list itself, so adding or
     * removing items through it changes this model.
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
     * One comment: scalar fields for identity, text, time, score and counters, nested beans for
     * author and property, and lists for likers and pictures, each reached only through its own
     * getter and setter.
     */
    public static class ResponseBean {

        /**
         * Flag-like fields such as isLookHouse, isZan, iscollection, isGood, tuiJian and isGuanzhu
         * are ints, not booleans; nothing here limits them to 0 and 1, so compare against the
         * values the caller expects.
         */
        private int isLookHouse;
        private int commentId;
        private String commentTitle;
        private int score;
        private int status;
        private String addTime;
        private String addTimeStr;
        /**
         * zanCount is stored apart from zanlist, so changing one through its setter leaves the
         * other as it was; keep both in step when a like is added or removed.
         */
        private int zanCount;
        private int isZan;
        private int hitCount;
        private int iscollection;
        private String commentContent;
        private int replyNum;
        /**
         * userModel and loupan are null until set, so reading a nested field such as a nickname
         * needs a null check first.
         */
        private UserModelBean userModel;
        private LoupanBean loupan;
        private int loupanplCount;
        /**
         * zanlist and piclist stay null rather than empty when never set.
         */
        private List<ZanlistBean> zanlist;
        private List<PicList> piclist;

        private int collectionCount;
        /**
         * topicModel, topicList, commentAddss and replayList are typed Object, so any value can be
         * stored and readers must test its runtime type before casting.
         */
        private Object topicModel;
        private Object topicList;
        private Object commentAddss;
        /**
         * uId on the comment is separate from uId inside userModel; the class does not check that
         * they agree.
         */
        private int uId;
        /**
         * Because the accessors are isTop() and setTop, JavaBeans introspection exposes this as a
         * boolean property called top.
         */
        private boolean isTop;
        private int tuiJian;
        private int isGood;
        private int isGuanzhu;//是否关注
        private Object replayList;



        /**
         * Reads the flag declared further down; Java field order does not affect access, so the
         * field can sit after its accessors.
         */
        public boolean isCheckZK() {
            return CheckZK;
        }

        public void setCheckZK(boolean checkZK) {
            CheckZK = checkZK;
        }

        public int getIsGuanzhu() {
            return isGuanzhu;
        }

        public void setIsGuanzhu(int isGuanzhu) {
            this.isGuanzhu = isGuanzhu;
        }

        /**
         * Defaults to false for each new ResponseBean and changes only through setCheckZK.
         */
        private boolean CheckZK;//记录当前评论是展开状态还是收起状态



        public int getIscollection() {
            return iscollection;
        }

        public void setIscollection(int iscollection) {
            this.iscollection = iscollection;
        }

        public int getCollectionCount() {
            return collectionCount;
        }

        public void setCollectionCount(int collectionCount) {
            this.collectionCount = collectionCount;
        }


        public Object getTopicModel() {
            return topicModel;
        }

        public void setTopicModel(Object topicModel) {
            this.topicModel = topicModel;
        }

        public Object getTopicList() {
            return topicList;
        }

        public void setTopicList(Object topicList) {
            this.topicList = topicList;
        }

        public Object getCommentAddss() {
            return commentAddss;
        }

        public void setCommentAddss(Object commentAddss) {
            this.commentAddss = commentAddss;
        }

        public int getuId() {
            return uId;
        }

        public void setuId(int uId) {
            this.uId = uId;
        }

        public boolean isTop() {
            return isTop;
        }

        public void setTop(boolean top) {
            isTop = top;
        }

        public int getTuiJian() {
            return tuiJian;
        }

        public void setTuiJian(int tuiJian) {
            this.tuiJian = tuiJian;
        }

        public int getIsGood() {
            return isGood;
        }

        public void setIsGood(int isGood) {
            this.isGood = isGood;
        }

        /**
         * score is an int with no range enforced here.
         */
        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getIsLookHouse() {
            return isLookHouse;
        }

        public void setIsLookHouse(int isLookHouse) {
            this.isLookHouse = isLookHouse;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getHitCount() {
            return hitCount;
        }

        public void setHitCount(int hitCount) {
            this.hitCount = hitCount;
        }

        public LoupanBean getLoupan() {
            return loupan;
        }

        public void setLoupan(LoupanBean loupan) {
            this.loupan = loupan;
        }

        public int getLoupanplCount() {
            return loupanplCount;
        }

        public void setLoupanplCount(int loupanplCount) {
            this.loupanplCount = loupanplCount;
        }

        /**
         * addTime and addTimeStr are two independent strings; neither setter derives one from the
         * other, so update both if they must match.
         */
        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getAddTimeStr() {
            return addTimeStr;
        }

        public void setAddTimeStr(String addTimeStr) {
            this.addTimeStr = addTimeStr;
        }

        /**
         * commentId is an int defaulting to 0, so an unset id reads as 0.
         */
        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public String getCommentTitle() {
            return commentTitle;
        }

        public void setCommentTitle(String commentTitle) {
            this.commentTitle = commentTitle;
        }

        /**
         * commentTitle and commentContent are separate strings, each null until set.
         */
        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public UserModelBean getUserModel() {
            return userModel;
        }

        public void setUserModel(UserModelBean userModel) {
            this.userModel = userModel;
        }

        public int getZanCount() {
            return zanCount;
        }

        public void setZanCount(int zanCount) {
            this.zanCount = zanCount;
        }

        public int getIsZan() {
            return isZan;
        }

        public void setIsZan(int isZan) {
            this.isZan = isZan;
        }

        /**
         * Returns the stored list itself, so adding a liker through it changes this comment
         * without touching zanCount.
         */
        public List<ZanlistBean> getZanlist() {
            return zanlist;
        }

        public void setZanlist(List<ZanlistBean> zanlist) {
            this.zanlist = zanlist;
        }

        /**
         * replyNum is a plain count kept apart from replayList, which holds an untyped value.
         */
        public int getReplyNum() {
            return replyNum;
        }

        public void setReplyNum(int replyNum) {
            this.replyNum = replyNum;
        }


        public Object getReplayList() {
            return replayList;
        }

        public void setReplayList(Object replayList) {
            this.replayList = replayList;
        }

        /**
         * Returns the stored list or null; no empty list is created here.
         */
        public List<PicList> getPiclist() {
            return piclist;
        }

        public void setPiclist(List<PicList> piclist) {
            this.piclist = piclist;
        }

        /**
         * One picture of a comment: path and preImageUrl are separate strings, and picType is an
         * int whose values are not checked here.
         */
        public static class PicList {

            private String path;
            private int picType;
            private String preImageUrl;

            public String getPreImageUrl() {
                return preImageUrl;
            }

            public void setPreImageUrl(String preImageUrl) {
                this.preImageUrl = preImageUrl;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public int getPicType() {
                return picType;
            }

            public void setPicType(int picType) {
                this.picType = picType;
            }

        }

        /**
         * A user who liked the comment; it has the same five fields as UserModelBean but is a
         * distinct type, so an instance of one cannot be assigned to the other.
         */
        public static class ZanlistBean {
            private int uId;
            private int ucId;
            private int commentUserId;
            private String nickName;
            private String avatarUrl;

            public int getuId() {
                return uId;
            }

            public void setuId(int uId) {
                this.uId = uId;
            }

            public int getUcId() {
                return ucId;
            }

            public void setUcId(int ucId) {
                this.ucId = ucId;
            }

            public int getCommentUserId() {
                return commentUserId;
            }

            public void setCommentUserId(int commentUserId) {
                this.commentUserId = commentUserId;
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
        }

        /**
         * The comment's author, with ids and display data; its getuId/setuId pair follows the same
         * naming as the comment's own uId accessors.
         */
        public static class UserModelBean {

            private int uId;
            private String nickName;
            private String avatarUrl;
            private int ucId;
            private int commentUserId;

            public int getuId() {
                return uId;
            }

            public void setuId(int uId) {
                this.uId = uId;
            }

            public int getUcId() {
                return ucId;
            }

            public void setUcId(int ucId) {
                this.ucId = ucId;
            }

            public int getCommentUserId() {
                return commentUserId;
            }

            public void setCommentUserId(int commentUserId) {
                this.commentUserId = commentUserId;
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
        }

        /**
         * Property summary attached to a comment; most values, including priceAvg and
         * discountMoney, are strings that callers must parse, while redMoney and status are ints.
         */
        public static class LoupanBean {

            private int louPanId;
            private String louPanName;
            private String buildArea2;
            private String regionName;
            private String priceAvg;
            private int redMoney;
            private String redMoneyIntro;
            /**
             * status is an int stored beside the string statusName; nothing here keeps them
             * consistent.
             */
            private int status;
            private String fengMian;
            private String discountInfo;
            private String discountMoney;
            /**
             * phoneNumberstr holds the number as a single String, so no digit format is checked.
             */
            private String phoneNumberstr;

            /**
             * address and salesAddress are separate fields; setting one does not fill the other.
             */
            private String address;
            private String preImage;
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
