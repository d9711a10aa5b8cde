/*
 * Models a paged question-and-answer response. data holds a DataBean whose pagination and list
 * fields give the page counters and the QuestionBean entries. Each QuestionBean holds its text, a
 * long timestamp and a list of ReplyInfoBean replies. QuestionBean is nested in the outer class,
 * not in DataBean, so it is referred to as PurchaseQuestionModel.QuestionBean.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 购房问答列表
 */
public class PurchaseQuestionModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public PaginationBean pagination;
        public List<QuestionBean> list;

        /**
         * All four counters read 0 when never set.
         */
        public static class PaginationBean implements Serializable {

            public int total;
            public int start;
            public int current;
            public int pageSize;
        }
    }

    /**
     * Plain holder with pass-through accessors; no field is checked or defaulted.
     */
    public static class QuestionBean implements Serializable {

        private String questionId;
        private String questionContent;
        /**
         * A long whose unit is not fixed by this class; it reads 0 when unset.
         */
        private long addTime;
        /**
         * Null until set; the setter keeps the caller's list reference, so changes to that list
         * show through getReplyInfo.
         */
        private List<ReplyInfoBean> replyInfo;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public List<ReplyInfoBean> getReplyInfo() {
            return replyInfo;
        }

        public void setReplyInfo(List<ReplyInfoBean> replyInfo) {
            this.replyInfo = replyInfo;
        }

        /**
         * Nested inside QuestionBean, so its full name is
         * PurchaseQuestionModel.QuestionBean.ReplyInfoBean; each reply carries its own text, time,
         * name and avatar.
         */
        public static class ReplyInfoBean implements Serializable {

            private String replyContent;
            private long replyTime;
            private String userName;
            private String avatar;

            public String getReplyContent() {
                return replyContent;
            }

            public void setReplyContent(String replyContent) {
                this.replyContent = replyContent;
            }

            public long getReplyTime() {
                return replyTime;
            }

            public void setReplyTime(long replyTime) {
                this.replyTime = replyTime;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
