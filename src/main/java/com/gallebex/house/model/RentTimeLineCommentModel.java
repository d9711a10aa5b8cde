/*
 * Models a paged comment response whose data is a DataListBean pairing pagination counters with a
 * list of DataBean comments. Each DataBean may hold its own children list of DataBean entries, so
 * comments form a tree of any depth, and code that walks it should loop or recurse over children
 * while allowing null. Here DataBean names the comment itself, not the page wrapper as in the
 * other list models.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 租房圈评论列表
 */
public class RentTimeLineCommentModel extends HouseBaseResponse {

    private DataListBean data;

    public DataListBean getData() {
        return data;
    }

    public void setData(DataListBean data) {
        this.data = data;
    }

    /**
     * Wrapper for one page; pagination and list are public and null until assigned.
     */
    public static class DataListBean implements Serializable {

        public PaginationBean pagination;
        public List<DataBean> list;

        public static class PaginationBean implements Serializable {

            public int total;
            public int start;
            public int current;
            public int pageSize;
        }
    }

    /**
     * Plain holder with pass-through accessors and no checks.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String tid;
        private String uid;
        private String userName;
        private String avatar;
        private String content;
        /**
         * A long time value that reads 0 when unset.
         */
        private long addtime;
        /**
         * Kept as a String, unlike the int praise count beside it.
         */
        private String isPraise;
        private int praise;
        private int replys;
        /**
         * Same type as the enclosing comment, so replies nest. Null or empty means no stored
         * replies, and replys is a separate int that is not derived from this list's size.
         */
        private List<DataBean> children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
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

        public long getAddtime() {
            return addtime;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public int getReplys() {
            return replys;
        }

        public void setReplys(int replys) {
            this.replys = replys;
        }

        public List<DataBean> getChildren() {
            return children;
        }

        public void setChildren(List<DataBean> children) {
            this.children = children;
        }
    }
}
