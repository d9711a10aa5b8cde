/*
 * Wraps a paged listing response: data holds a DataBean whose public pagination and list fields
 * give the page counters and the OfficeDetailsModel entries, all null until assigned.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 写字楼出售 / 出租列表
 */
public class OfficeRentModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public PaginationBean pagination;
        public List<OfficeDetailsModel> list;

        /**
         * The counters default to 0 when unset.
         */
        public static class PaginationBean implements Serializable {

            public int total;
            public int start;
            public int current;
            public int pageSize;
        }
    }
}
