/*
 * Wraps the auction response on top of HouseBaseResponse. data holds aggregate total strings, an
 * intro text and tuPaiList, and tuPaiList pairs a PaginationBean with one page of LandAuctionInfo
 * entries.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 土地拍卖列表
 */
public class LandAuctionModel extends HouseBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        public TuPaiListBean tuPaiList;
        public String totalNum;
        public String totalPrice;
        public String totalAreaSize;
        public String intro;
    }

    /**
     * Declared directly in LandAuctionModel rather than inside Data, but reached through
     * Data.tuPaiList.
     */
    public static class TuPaiListBean implements Serializable {

        public PaginationBean pagination;
        public List<LandAuctionInfo> list;

        public static class PaginationBean implements Serializable {

            /**
             * All four ints default to 0 when absent, and their relation to each other is not
             * checked.
             */
            public int total;
            public int start;
            public int current;
            public int pageSize;
        }
    }
}
