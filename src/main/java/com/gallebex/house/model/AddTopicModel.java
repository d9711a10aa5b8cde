/*
 * Typed response for one page of topics, built on HouseBaseResponse: data holds int pagination
 * counters and a list of ListBean entries with id, name and themes.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 话题列表
 */
public class AddTopicModel extends HouseBaseResponse {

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

            public int total;
            public int start;
            public int current;
            public int pageSize;
        }
    }

    /**
     * ListBean is nested in the response class rather than in DataBean, and it is the element type
     * of DataBean.list.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String name;
        private String themes;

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

        public String getThemes() {
            return themes;
        }

        public void setThemes(String themes) {
            this.themes = themes;
        }
    }
}
