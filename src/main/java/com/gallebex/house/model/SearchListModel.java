/*
 * Models a grouped search response. data holds a DataBean with four sections, qzInfo, themeInfo,
 * topicInfo and userInfo. Each section is a small wrapper whose only field is a list of the
 * matching bean: QzInfoBean, ThemeInfoBean, TopicInfoBean or UserInfoBean. The beans are nested in
 * the outer class, while the wrappers are nested in DataBean. Any section, or its list, may be
 * null, so callers check both levels before reading results.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子搜索结果
 */
public class SearchListModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nothing here links the four sections, so each is read and null-checked on its own.
     */
    public static class DataBean implements Serializable {

        public QzInfo qzInfo;
        public ThemeInfo themeInfo;
        public TopicInfo topicInfo;
        /**
         * Refers to the DataBean.UserInfo wrapper, not UserInfoBean; the users are read from its
         * list.
         */
        public UserInfo userInfo;

        public static class QzInfo implements Serializable {

            /**
             * Each wrapper holds only its list and has no pagination counters, unlike the paged
             * list models.
             */
            public List<QzInfoBean> list;
        }

        public static class ThemeInfo implements Serializable {

            public List<ThemeInfoBean> list;
        }

        /**
         * Inside DataBean this nested TopicInfo hides the package-level TopicInfo used by
         * RentTimeLineDetailModel, so the topicInfo field here holds a list of TopicInfoBean, not
         * that class.
         */
        public static class TopicInfo implements Serializable {

            public List<TopicInfoBean> list;
        }

        public static class UserInfo implements Serializable {

            public List<UserInfoBean> list;
        }
    }

    /**
     * Holds one post result through pass-through accessors with no checks. Counts such as views,
     * zans and replys are Strings, while isgood is an int.
     */
    public static class ThemeInfoBean implements Serializable {

        private String id;
        private String qid;
        private String uid;
        private String title;
        private String content;
        private String nickName;
        private String avatar;
        /**
         * A long time value that reads 0 when unset; its unit is not fixed here.
         */
        private long addtime;
        /**
         * Its accessors are getqName and setqName, keeping the field's lowercase first letter, so
         * callers must use that exact spelling.
         */
        private String qName;
        private String topicId;
        private String topicName;
        private String views;
        private String zans;
        private String replys;
        /**
         * A String flag, not a boolean, so comparisons must match its text.
         */
        private String isPraise;
        /**
         * Also a String, while isgood just below is an int.
         */
        private String istop;
        /**
         * An int that reads 0 when unset.
         */
        private int isgood;
        /**
         * Null until set; the setter keeps the caller's list reference, and FileInfo comes from
         * the package, not from this class.
         */
        private List<FileInfo> fileInfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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

        public String getIstop() {
            return istop;
        }

        public void setIstop(String istop) {
            this.istop = istop;
        }

        public int getIsgood() {
            return isgood;
        }

        public void setIsgood(int isgood) {
            this.isgood = isgood;
        }

        public List<FileInfo> getFileInfo() {
            return fileInfo;
        }

        /**
         * Passing null clears the list; nothing checks it.
         */
        public void setFileInfo(List<FileInfo> fileInfo) {
            this.fileInfo = fileInfo;
        }
    }

    /**
     * Holds one topic result with id, name and users, all Strings.
     */
    public static class TopicInfoBean implements Serializable {

        private String id;
        private String name;
        private String users;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUsers() {
            return users;
        }

        public void setUsers(String users) {
            this.users = users;
        }
    }

    /**
     * Holds one qz result with id, title and site Strings.
     */
    public static class QzInfoBean implements Serializable {

        private String id;
        private String title;
        private String site;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }
    }

    /**
     * Holds one user result; the picture field is named avatarUrl here, while the other models in
     * this package name it avatar.
     */
    public static class UserInfoBean implements Serializable {

        private String id;
        private String nickName;
        private String avatarUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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
}
