/*
 * Models one building's price table as a two-level tree: HousePriceBean holds the building label
 * and a list of FloorBean, and each FloorBean holds a floor label and a list of FloorInfo units.
 * Every FloorInfo repeats louDong, floorNum and louPanId, so a unit can be handled on its own
 * after it is taken out of the tree. All three classes are Serializable, so the whole tree can be
 * handed along in one piece.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

public class HousePriceBean extends HouseBaseResponse implements Serializable {

    private String louDong;
    /**
     * Null until setFloors; getFloors returns the stored list itself, so edits through it change
     * this bean.
     */
    private List<FloorBean> floors;

    public String getLouDong() {
        return louDong;
    }

    public void setLouDong(String louDong) {
        this.louDong = louDong;
    }

    public List<FloorBean> getFloors() {
        return floors;
    }

    public void setFloors(List<FloorBean> floors) {
        this.floors = floors;
    }

    /**
     * A FloorBean's floorNum is stored separately from each FloorInfo.floorNum; nothing here
     * checks that they match.
     */
    public static class FloorBean implements Serializable {

        private String floorNum;
        private List<FloorInfo> infos;

        public String getFloorNum() {
            return floorNum;
        }

        public void setFloorNum(String floorNum) {
            this.floorNum = floorNum;
        }

        public List<FloorInfo> getInfos() {
            return infos;
        }

        public void setInfos(List<FloorInfo> infos) {
            this.infos = infos;
        }
    }

    /**
     * Every value, including price, area and totalPrice, is a String, so numeric work needs
     * parsing and must handle text that does not parse.
     */
    public static class FloorInfo implements Serializable {

        private String area;
        private String floorNum;
        private String louPanSelectHouseId;
        private String price;
        private String huxing;
        private String louDong;
        /**
         * saleStatus is free text here; no set of allowed values is enforced.
         */
        private String saleStatus;
        private String louPanId;
        private String hxImg;
        private String roomNum;
        private String totalPrice;
        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getFloorNum() {
            return floorNum;
        }

        public void setFloorNum(String floorNum) {
            this.floorNum = floorNum;
        }

        public String getLouPanSelectHouseId() {
            return louPanSelectHouseId;
        }

        public void setLouPanSelectHouseId(String louPanSelectHouseId) {
            this.louPanSelectHouseId = louPanSelectHouseId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getHuxing() {
            return huxing;
        }

        public void setHuxing(String huxing) {
            this.huxing = huxing;
        }

        public String getLouDong() {
            return louDong;
        }

        public void setLouDong(String louDong) {
            this.louDong = louDong;
        }

        public String getSaleStatus() {
            return saleStatus;
        }

        public void setSaleStatus(String saleStatus) {
            this.saleStatus = saleStatus;
        }

        public String getLouPanId() {
            return louPanId;
        }

        public void setLouPanId(String louPanId) {
            this.louPanId = louPanId;
        }

        public String getHxImg() {
            return hxImg;
        }

        public void setHxImg(String hxImg) {
            this.hxImg = hxImg;
        }

        public String getRoomNum() {
            return roomNum;
        }

        public void setRoomNum(String roomNum) {
            this.roomNum = roomNum;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }
    }
}
