/*
 * Response wrapper with a list of DataBean entries, each a case_id string, a url and int width and
 * height.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 装修图库
 */
public class HomeFurnishTypeImgModel extends HouseBaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public String case_id;
        public String url;
        /**
         * Ints, so a ratio needs a cast: 1080/720 in int arithmetic is 1, not 1.5.
         */
        public int width;
        public int height;
    }
}
