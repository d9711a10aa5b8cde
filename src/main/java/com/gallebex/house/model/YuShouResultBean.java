/*
 * Holds one page of presale permits: `data` pairs public pagination counters with `YuShouInfo`
 * entries from this package.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 预售证列表
 */
public class YuShouResultBean extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public PaginationBean pagination;
        public List<YuShouInfo> list;

        /**
         * Public int counters that default to 0; nothing here derives one from the others.
         */
        public static class PaginationBean implements Serializable {

            public int total;
            public int start;
            public int current;
            public int pageSize;
        }
    }
}
