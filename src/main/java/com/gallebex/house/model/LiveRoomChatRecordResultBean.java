/*
 * Carries chat records as a list of DataBean on top of HouseBaseResponse. Each DataBean holds five
 * strings: a user id, a user name, a from-account, an avatar and the message text, each with a
 * get/set pair.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间聊天记录
 */
public class LiveRoomChatRecordResultBean extends HouseBaseResponse {

    /**
     * No paging or count field comes with this list, so callers get back the whole list reference
     * as it was set, or null.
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
        private String username;
        /**
         * Kept separate from userId, and nothing here checks that the two match.
         */
        private String fromAccount;
        private String avatar;
        private String msgContent;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getFromAccount() {
            return fromAccount;
        }

        public void setFromAccount(String fromAccount) {
            this.fromAccount = fromAccount;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }
    }
}
