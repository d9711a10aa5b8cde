/*
 * Response wrapper whose DataBean holds an image string, a bound flag and an h5url. Each value is
 * read through the nested bean's accessors.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

public class BoBingInfoModel extends HouseBaseResponse {

    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Private fields, reached only through the getters and setters below.
     */
    public static class DataBean {
        /**
         * img : 123456
         * isBB : 是否已绑定
         */

        private String img;
        /**
         * The flag's accessors are named isBB and setBB.
         */
        private boolean isBB;

        /**
         * Stays null until it is set.
         */
        private String h5url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public boolean isBB() {
            return isBB;
        }

        public void setBB(boolean BB) {
            isBB = BB;
        }

        public String getH5url() {
            return h5url;
        }

        public void setH5url(String h5url) {
            this.h5url = h5url;
        }
    }
}
