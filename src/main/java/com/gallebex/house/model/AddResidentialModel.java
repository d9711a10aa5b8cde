/*
 * Typed response for one page of circles, built on HouseBaseResponse. data carries pagination
 * counters and a list of ListBean entries, each with id, title, site, icon, theme count text, user
 * count text and joined flag.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子（小区）列表
 */
public class AddResidentialModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public PaginationBean pagination;
        public List<ListBean> list;

        public static class PaginationBean implements Serializable {

            /**
             * Here total is a String, unlike the int total in the other list responses, so it must
             * be parsed before numeric use.
             */
            public String total;
            public int start;
            public int current;
            public int pageSize;
        }
    }

    /**
     * ListBean is nested in the response class itself rather than in DataBean, and it is the
     * element type of DataBean.list.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String title;
        private String site;
        private String icon;
        private String themes;
        /**
         * users and isJoin arrive as strings, so counts and the joined flag are not parsed here.
         */
        private String users;
        private String isJoin;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getThemes() {
            return themes;
        }

        public void setThemes(String themes) {
            this.themes = themes;
        }

        public String getUsers() {
            return users;
        }

        public void setUsers(String users) {
            this.users = users;
        }

        public String getIsJoin() {
            return isJoin;
        }

        public void setIsJoin(String isJoin) {
            this.isJoin = isJoin;
        }
    }
}
