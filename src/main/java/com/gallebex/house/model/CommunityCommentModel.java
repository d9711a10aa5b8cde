/*
 * Response holding a list of post comments. Each comment may carry its own children list of the
 * same DataBean type, which forms a reply tree. Counts and the praise state are strings, and the
 * time is a long.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子帖子评论列表
 */
public class CommunityCommentModel extends HouseBaseResponse {

    /**
     * The top-level comments. Replies sit inside each entry's children, not in this list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A recursive type. Nesting depth comes from the payload, so any walk over the tree must stop
     * at a null or empty children list.
     */
    public static class DataBean implements Serializable {

        /**
         * The id, qid and tid are all strings, so compare them with equals rather than ==.
         */
        private String id;
        /**
         * Exposed through a getter only. There is no setter for it in this class.
         */
        private String uid;
        private String qid;
        private String tid;
        private String userName;
        private String avatar;
        private String content;
        /**
         * A long timestamp. Its unit is not fixed here.
         */
        private long dateline;
        /**
         * The praise count is a String, so incrementing it means parsing, adding and writing the
         * text back.
         */
        private String praise;
        /**
         * A text flag, not a boolean.
         */
        private String isPraise;
        private String replys;
        /**
         * Same element type as the top-level list. Null when the comment has no replies.
         */
        private List<DataBean> children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public String getQid() {
            return qid;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getDateline() {
            return dateline;
        }

        public void setDateline(long dateline) {
            this.dateline = dateline;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }

        public String getReplys() {
            return replys;
        }

        public void setReplys(String replys) {
            this.replys = replys;
        }

        /**
         * Returns the live list, so edits through it change this comment's replies.
         */
        public List<DataBean> getChildren() {
            return children;
        }

        /**
         * Stores the given reference as is, without copying it.
         */
        public void setChildren(List<DataBean> children) {
            this.children = children;
        }
    }
}
