/*
 * Response wrapper whose data holds public pagination counters and a list of FeedbackDetailModel
 * entries, with no accessors on the nested types.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 常见问题列表
 */
public class FeedbackListModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public PaginationBean pagination;
        /**
         * Public and may be null until assigned; check before iterating.
         */
        public List<FeedbackDetailModel> list;

        public static class PaginationBean implements Serializable {

            public int total;
            public int start;
            public int current;
            public int pageSize;
        }
    }
}
