/*
 * Paged list of community posts. Its data pairs a pagination block with post summary rows. Each
 * row has ids, title, text, author, time, circle name, topic, counters, a praise state, top and
 * good flags, and attached files. Unlike the detail response, id is a long and istop and isgood
 * are ints, while views, zans and replys stay strings.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子帖子列表
 */
public class CommunityTitlesModel extends HouseBaseResponse {

    /**
     * Null until set. Rows are reached through getData().list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Page wrapper with public fields and no accessors.
     */
    public static class DataBean implements Serializable {

        /**
         * The block's four int counters are each 0 until set.
         */
        public PaginationBean pagination;
        public List<ListBean> list;

        /**
         * The total is the whole result count and pageSize the rows per page. For example, total
         * 23 with pageSize 10 means 3 pages when rounded up.
         */
        public static class PaginationBean implements Serializable {

            public int total;
            public int start;
            public int current;
            public int pageSize;
        }
    }

    /**
     * A post summary row. Its field types differ from the detail DataBean in several places, so
     * copying between the two needs conversions.
     */
    public static class ListBean implements Serializable {

        /**
         * A primitive long, 0 when unset, so an id of 0 cannot be told apart from a missing id.
         */
        private long id;
        private String qid;
        private String uid;
        private String title;
        private String content;
        private String nickName;
        private String avatar;
        /**
         * A long timestamp, as in the detail response.
         */
        private long addtime;
        /**
         * Private here, unlike the public qName in the detail response. It is reached only through
         * getqName and setqName.
         */
        private String qName;
        private String topicId;
        private String topicName;
        private String views;
        private String zans;
        /**
         * The reply count is a String. Parse it before doing arithmetic.
         */
        private String replys;
        /**
         * A text flag, not a boolean.
         */
        private String isPraise;
        /**
         * The istop and isgood flags are ints here and 0 until set, where the detail response
         * keeps them as strings.
         */
        private int istop;
        private int isgood;
        /**
         * The attachments use this class's own FileInfo type.
         */
        private List<FileInfo> fileInfo;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getQid() {
            return qid;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getAddtime() {
            return addtime;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public String getqName() {
            return qName;
        }

        public void setqName(String qName) {
            this.qName = qName;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getZans() {
            return zans;
        }

        public void setZans(String zans) {
            this.zans = zans;
        }

        public String getReplys() {
            return replys;
        }

        public void setReplys(String replys) {
            this.replys = replys;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }

        public int getIstop() {
            return istop;
        }

        public void setIstop(int istop) {
            this.istop = istop;
        }

        public int getIsgood() {
            return isgood;
        }

        public void setIsgood(int isgood) {
            this.isgood = isgood;
        }

        /**
         * Returns the live list rather than a copy.
         */
        public List<FileInfo> getFileInfo() {
            return fileInfo;
        }

        public void setFileInfo(List<FileInfo> fileInfo) {
            this.fileInfo = fileInfo;
        }
    }

    /**
     * Same five string fields as the detail response's FileInfo, but a distinct class.
     */
    public static class FileInfo implements Serializable {

        private String type;
        private String url;
        /**
         * The width and height are text. Integer.parseInt on a non-numeric value throws
         * NumberFormatException.
         */
        private String width;
        private String height;
        private String fengmian;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getFengmian() {
            return fengmian;
        }

        public void setFengmian(String fengmian) {
            this.fengmian = fengmian;
        }
    }
}
