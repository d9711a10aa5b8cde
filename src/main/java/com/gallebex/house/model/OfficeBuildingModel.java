/*
 * Models a paged list response. The class extends HouseBaseResponse and adds one data field, whose
 * DataBean pairs a PaginationBean with a list of OfficeBuildingDataModel items. Every getter and
 * setter passes its value straight through, with no checks, copies or defaults, so data,
 * pagination and list stay null until something assigns them.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 商办房源列表
 */
public class OfficeBuildingModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private PaginationBean pagination;
        /**
         * The setter stores the caller's list reference itself, so later changes to that list show
         * through getList.
         */
        private List<OfficeBuildingDataModel> list;

        public PaginationBean getPagination() {
            return pagination;
        }

        public void setPagination(PaginationBean pagination) {
            this.pagination = pagination;
        }

        public List<OfficeBuildingDataModel> getList() {
            return list;
        }

        public void setList(List<OfficeBuildingDataModel> list) {
            this.list = list;
        }

        /**
         * All four counters are ints that read 0 when never set, so a zero here cannot be told
         * apart from an absent value.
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
    }
}
