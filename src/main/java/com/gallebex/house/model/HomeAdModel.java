/*
 * Serializable response with a totalsize and a list of entries that can each serve as a banner
 * item. Through BannerModelCallBack, each entry reports showImg as its banner URL and titles as
 * its banner title. An entry can also carry a LoupanBean of listing details, which may be null.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;
import com.leo.library.widget.banner.listener.BannerModelCallBack;

import java.io.Serializable;
import java.util.List;

public class HomeAdModel extends HouseBaseResponse implements Serializable {

    public int totalsize;
    public List<ResponseBean> response;

    public static class ResponseBean implements BannerModelCallBack<String> {

        public int displayOrder;
        public LoupanBean loupan;
        public int lbAdsId;
        public int relateId;
        public String showImg;
        public String titles;
        public int typeIds;
        public String urls;

        /**
         * Returns showImg unchanged, null included, so the banner receives exactly the image
         * string that was assigned.
         */
        @Override
        public String getBannerUrl() {
            return showImg;
        }

        @Override
        public String getBannerTitle() {
            return titles;
        }

        public static class LoupanBean implements Serializable {

            public String address;
            public String buildArea2;
            public String discountInfo;
            public String discountMoney;
            public String fengMian;
            public int louPanId;
            public String louPanName;
            public String preImage;
            public String priceAvg;
            /**
             * redMoney is an int here, but FindHouseMapTypeModel.ResponseBean keeps redMoney as a
             * String, so copying the value between them needs conversion.
             */
            public int redMoney;
            public String redMoneyIntro;
            public String regionName;
            public String salesAddress;
            public int status;
            public String statusName;
            public String phoneNumberstr;
        }
    }
}
