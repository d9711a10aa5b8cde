/*
 * Holds one page of comments on top of HouseBaseResponse. data joins a PaginationBean with a list
 * of ListBean top-level comments, and each ListBean can carry a list of ChildrenBean replies. Both
 * levels point to a UserInfoBean for the author. ChildrenBean has every ListBean field except
 * children, so the tree is at most two levels deep. All members are plain fields with get/set
 * pairs, and lists come back as the same references that were set.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯评论列表
 */
public class NewCommentResultModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private PaginationBean pagination;
        private List<ListBean> list;

        public PaginationBean getPagination() {
            return pagination;
        }

        public void setPagination(PaginationBean pagination) {
            this.pagination = pagination;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Four ints that default to 0; this class never checks how they relate, for example
         * current against total.
         */
        public static class PaginationBean implements Serializable {

            private int total;
            private int start;
            private int current;
            private int pageSize;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getStart() {
                return start;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public int getCurrent() {
                return current;
            }

            public void setCurrent(int current) {
                this.current = current;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }
        }

        public static class ListBean implements Serializable {

            /**
             * A long, unlike the int ids in NewListResultModel and NewSorderModel.
             */
            private long commentId;
            private String commentContent;
            /**
             * Held as a long with no unit declared here, so convert it using the unit the sender
             * used.
             */
            private long addTime;
            /**
             * supportCount and isSupports are separate fields, and setting one does not update the
             * other.
             */
            private int supportCount;
            /**
             * The field is named isSupports, but its accessors are isSupports() and setSupports().
             * JavaBeans-style tools therefore see the property as supports, while anything reading
             * the field directly sees isSupports.
             */
            private boolean isSupports;
            private UserInfoBean userInfo;
            /**
             * May be null or empty, so check for null before iterating over the replies.
             */
            private List<ChildrenBean> children;

            public long getCommentId() {
                return commentId;
            }

            public void setCommentId(long commentId) {
                this.commentId = commentId;
            }

            public String getCommentContent() {
                return commentContent;
            }

            public void setCommentContent(String commentContent) {
                this.commentContent = commentContent;
            }

            public long getAddTime() {
                return addTime;
            }

            public void setAddTime(long addTime) {
                this.addTime = addTime;
            }

            public int getSupportCount() {
                return supportCount;
            }

            public void setSupportCount(int supportCount) {
                this.supportCount = supportCount;
            }

            public boolean isSupports() {
                return isSupports;
            }

            public void setSupports(boolean isSupports) {
                this.isSupports = isSupports;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(UserInfoBean userInfo) {
                this.userInfo = userInfo;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            /**
             * Mirrors ListBean without a children field, so a reply cannot hold further replies.
             */
            public static class ChildrenBean implements Serializable {

                private long commentId;
                private String commentContent;
                private long addTime;
                private int supportCount;
                private boolean isSupports;
                /**
                 * Uses ListBean.UserInfoBean, the same type as the parent comment.
                 */
                private UserInfoBean userInfo;

                public long getCommentId() {
                    return commentId;
                }

                public void setCommentId(long commentId) {
                    this.commentId = commentId;
                }

                public String getCommentContent() {
                    return commentContent;
                }

                public void setCommentContent(String commentContent) {
                    this.commentContent = commentContent;
                }

                public long getAddTime() {
                    return addTime;
                }

                public void setAddTime(long addTime) {
                    this.addTime = addTime;
                }

                public int getSupportCount() {
                    return supportCount;
                }

                public void setSupportCount(int supportCount) {
                    this.supportCount = supportCount;
                }

                public boolean isSupports() {
                    return isSupports;
                }

                public void setSupports(boolean isSupports) {
                    this.isSupports = isSupports;
                }

                public UserInfoBean getUserInfo() {
                    return userInfo;
                }

                public void setUserInfo(UserInfoBean userInfo) {
                    this.userInfo = userInfo;
                }
            }

            /**
             * Nested inside ListBean yet also used by ChildrenBean; it holds only a nickname and
             * an avatar URL.
             */
            public static class UserInfoBean implements Serializable {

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
}
