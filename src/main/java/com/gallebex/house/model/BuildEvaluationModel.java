/*
 * Response that lists building evaluations as an unpaged list of rows. Each row holds the
 * evaluation id, building name, cover, area, title, an int price and an int status.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘测评列表
 */
public class BuildEvaluationModel extends HouseBaseResponse {

    /**
     * Null until set. Unlike the review and post lists in this package, there is no pagination
     * block, so the whole result arrives as one list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * The row key is the string louPanPcId, not an int building id like the review rows'
         * louPanId.
         */
        private String louPanPcId;
        private String louPanName;
        private String fengMian;
        private String areaName;
        private String title;
        /**
         * The price is an int here, while review rows keep showPrice as a string, so the two
         * cannot be shown through the same formatting path without converting one of them.
         */
        private int price;
        /**
         * A raw int status. Its codes are not interpreted anywhere in this class.
         */
        private int status;

        public String getLouPanPcId() {
            return louPanPcId;
        }

        public void setLouPanPcId(String louPanPcId) {
            this.louPanPcId = louPanPcId;
        }

        public String getLouPanName() {
            return louPanName;
        }

        public void setLouPanName(String louPanName) {
            this.louPanName = louPanName;
        }

        public String getFengMian() {
            return fengMian;
        }

        public void setFengMian(String fengMian) {
            this.fengMian = fengMian;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
