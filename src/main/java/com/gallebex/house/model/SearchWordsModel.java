/*
 * Extends HouseBaseResponse with data as a list of SearchWordsData suggestions, null until set.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索联想词
 */
public class SearchWordsModel extends HouseBaseResponse {

    private List<SearchWordsData> data;

    public List<SearchWordsData> getData() {
        return data;
    }

    public void setData(List<SearchWordsData> data) {
        this.data = data;
    }

    /**
     * Every field is a String, status and type included, so comparisons must match their text.
     */
    public static class SearchWordsData implements Serializable {

        public String id;
        public String name;
        public String address;
        public String showPrice;
        public String status;
        public String type;
    }
}
