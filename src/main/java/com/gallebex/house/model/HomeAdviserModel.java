/*
 * Serializable response pairing totalsize with a list of entries, each a set of public fields plus
 * an optional nested LoupanBean. Both nested classes implement Serializable too, so Java
 * serialization of the whole object succeeds only if the list implementation and its contents are
 * serializable.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

public class HomeAdviserModel extends HouseBaseResponse implements Serializable {

    public int totalsize;
    public List<ResponseBean> response;

    public static class ResponseBean implements Serializable {
        /**
         * ResponseBean.louPanId and loupan.louPanId are separate fields. Nothing here keeps them
         * equal, and loupan may be null, so check it before reading through it.
         */
        public int louPanId;
        public int activeNum;
        public String avatarUrl;
        public String cardImg;
        public int expertUserId;
        public int hits;
        public int isGuanzhu;
        public String lastLoginTime;
        public LoupanBean loupan;
        public String newLouPan;
        public String tel;
        public int tuiJian;
        public int ucid;
        public String userName;
        public String wechatImg;
        public String wechatNum;
        public int zanCount;

        /**
         * This class has the same field names and types as HomeAdModel.ResponseBean.LoupanBean,
         * but it is a distinct type, so an instance of one cannot be cast or assigned to the
         * other; the fields must be copied one by one.
         */
        public static class LoupanBean implements Serializable {
            public int louPanId;
            public String louPanName;

            public String address;
            public String buildArea2;
            public String discountInfo;
            public String discountMoney;
            public String fengMian;

            public String preImage;
            public String priceAvg;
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
