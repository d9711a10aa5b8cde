/*
 * Response wrapper whose data carries two independently paged result sets: caseInfo with
 * FurnishingModel entries and storeInfo with StoreModel entries. Each has its own PaginationBean
 * class, so the two counters are separate types and cannot be assigned to each other.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 家居搜索结果（案例 / 建材店）
 */
public class FurnishingSearchModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Either part may be null if that section was never set; check each separately.
         */
        public CaseInfoBean caseInfo;
        public StoreInfoBean storeInfo;
    }

    public static class CaseInfoBean implements Serializable {

        public PaginationBean pagination;
        public List<FurnishingModel> list;

        public static class PaginationBean implements Serializable {

            public int total;
            public int start;
            public int current;
            public int pageSize;
        }
    }

    public static class StoreInfoBean implements Serializable {

        public PaginationBean pagination;
        public List<StoreModel> list;

        public static class PaginationBean implements Serializable {

            public int total;
            public int start;
            public int current;
            public int pageSize;
        }
    }
}
