package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

/**
 * Paged list response for brand pavilions. It holds a total count and a list of ResponseBean
 * entries, each with an int id, a name, an image address and a pinyin label. All values are
 * private and read or written only through the paired accessors. totalsize counts matches on the
 * server, so it can differ from the list's size, as with a partial page.
 */
public class BrandPavilionListModel extends HouseBaseResponse {

    /**
     * response : [{"louPanBrandId":1,"brandName":"雷州馆","showImg":"https://img0.baidu.com/it/u=317796219,2833140984&fm=26&fmt=auto&gp=0.jpg","pinYin":"Leizhou Pavilion"}]
     * totalsize : 1
     */

    private int totalsize;
    /**
     * Stays null until it is set, so callers must guard against null before iterating.
     */
    private List<ResponseBean> response;

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }

    public List<ResponseBean> getResponse() {
        return response;
    }

    public void setResponse(List<ResponseBean> response) {
        this.response = response;
    }

    /**
     * One pavilion entry. The id is a primitive int, and the name, image address and pinyin label
     * are strings.
     */
    public static class ResponseBean {
        /**
         * louPanBrandId : 1
         * brandName : 雷州馆
         * showImg : https://img0.baidu.com/it/u=317796219,2833140984&fm=26&fmt=auto&gp=0.jpg
         * pinYin : Leizhou Pavilion
         */

        private int louPanBrandId;
        private String brandName;
        private String showImg;
        /**
         * A romanized or English label, for example "Leizhou Pavilion" in the sample.
         */
        private String pinYin;

        public int getLouPanBrandId() {
            return louPanBrandId;
        }

        public void setLouPanBrandId(int louPanBrandId) {
            this.louPanBrandId = louPanBrandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getShowImg() {
            return showImg;
        }

        public void setShowImg(String showImg) {
            this.showImg = showImg;
        }

        public String getPinYin() {
            return pinYin;
        }

        public void setPinYin(String pinYin) {
            this.pinYin = pinYin;
        }
    }
}
