/*
 * Holds one page of question entries on top of HouseBaseResponse: a list of ResponseBean items
 * plus a separate totalsize count. Each ResponseBean carries question text, reply text, a time
 * string, two boolean flags and two UserBean records. A UserBean holds only a nickname and an
 * avatar URL. Every member is a plain field with a get/set pair, and nothing is computed or
 * checked, so values come back exactly as they were set.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘问答列表
 */
public class HouseAskingModel extends HouseBaseResponse {

    /**
     * Stored and returned by reference, so the getter hands back the same List object and any
     * change a caller makes to it is seen by every other holder of this model. It is null until
     * set.
     */
    private List<ResponseBean> response;
    /**
     * Kept apart from response.size(), and nothing here ties the two together; it is 0 when never
     * set.
     */
    private int totalsize;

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
     * Static nested, so instances can exist and be serialized without an enclosing
     * HouseAskingModel.
     */
    public static class ResponseBean implements Serializable {

        private String questionId;
        private String questionContent;
        private String replyContent;
        /**
         * This is a preformatted string, not a timestamp, and it is returned as stored with no
         * parsing.
         */
        private String addTimeStr;
        /**
         * user and zhuanjiauser share the UserBean type but are separate references, and either
         * one may be null on its own.
         */
        private UserBean user;
        private UserBean zhuanjiauser;
        /**
         * Both flags default to false and are independent of each other and of the text fields;
         * only their own setters change them.
         */
        private boolean checkZK;
        private boolean checkItemZK;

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

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public String getAddTimeStr() {
            return addTimeStr;
        }

        public void setAddTimeStr(String addTimeStr) {
            this.addTimeStr = addTimeStr;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public UserBean getZhuanjiauser() {
            return zhuanjiauser;
        }

        public void setZhuanjiauser(UserBean zhuanjiauser) {
            this.zhuanjiauser = zhuanjiauser;
        }

        public boolean isCheckZK() {
            return checkZK;
        }

        public void setCheckZK(boolean checkZK) {
            this.checkZK = checkZK;
        }

        public boolean isCheckItemZK() {
            return checkItemZK;
        }

        public void setCheckItemZK(boolean checkItemZK) {
            this.checkItemZK = checkItemZK;
        }

        /**
         * Used for both user fields of ResponseBean.
         */
        public static class UserBean implements Serializable {

            private String nickName;
            private String avatarUrl;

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
    }
}
