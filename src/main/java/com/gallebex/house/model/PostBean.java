/*
 * One flat, public-field request body with more than a hundred optional fields, nearly all
 * strings, so every field is null until assigned. Numeric-looking values such as price, lat, lng,
 * amount and the size ranges are kept as text. Several pairs differ only in spelling or case, for
 * example typeid and typeId, keyword and keyWord, payType and pay_type. Each one is a separate
 * field, and setting one never fills the other. Attachments go in a list of the nested FileInfo,
 * and paging uses the package-level Page.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * PostBean itself does not implement Serializable, even though its nested FileInfo does.
 */
public class PostBean {

    public String account;
    public String amount;
    public String code;
    public String content;
    public String fromAccount;
    public String giftName;
    public String grade;
    public String img;
    public String industry;
    public String msgContent;
    public String number;
    public String operat;
    public String realname;
    public String timeout;
    /**
     * userName and username are separate fields.
     */
    public String userName;
    public String questionId;
    public String upid;
    public String tid;
    public String sort;
    public String pid;
    public String replyId;
    public String uuid;
    public String site;
    public String yzm;
    public String status;
    public String uid;
    public String ordid;
    public String typeid;
    public String rec_position;
    public String ratio;
    public String title;
    public String top;
    /**
     * Not the same field as typeid above; both can hold different values at once.
     */
    public String typeId;
    public String time;
    public String times;
    public String roomId;
    public String type;
    public String zoom;
    public String category;
    public String newsId;
    public String keyword;
    public String provinceId;
    public String companyId;
    public String groupId;
    /**
     * Separate from keyword; a caller setting one leaves the other null.
     */
    public String keyWord;
    public String agent_id;
    public String estate_id;
    public String estate_name;
    public String house_type;
    public String total_floor;
    public String decorate;
    public String orientations;
    public String floor;
    public String acreage;
    public String price;
    public String trade_type;
    public String company;
    public String addTime;
    public String orderBy;
    public String region;
    public String louPanId;
    public String area;
    public String siteId;
    /**
     * Range bounds such as priceSmall and priceBig are strings, and nothing checks that the small
     * bound is below the big one.
     */
    public String priceSmall;
    public String payType;
    /**
     * Independent of payType; both exist side by side.
     */
    public String pay_type;
    public String areaBig;
    public String priceAverageSmall;
    public String property_fee;
    public String isLimit;
    public String mating;
    public String renovation;
    public String topicId;
    public String areaSmall;
    /**
     * Independent of leaseType.
     */
    public String lease_type;
    public String priceBig;
    public String inviterTel;
    public String priceAverageBig;
    public String requestId;
    public String rentType;
    public String platform;
    public String tel;
    public String avatarUrl;
    public String model;
    public String address;
    public String lat;
    public String city;
    public String commentid;
    public String room;
    public String isMyCollect;
    public String limitUid;
    public String average_price;
    public String newLouPan;
    public String isPerson;
    public String isWeskit;
    public String class_id;
    public String employerId;
    public String pano_url;
    public String lng;
    public String cardImg;
    public String wechatImg;
    public String wechatNum;
    public String price_type;
    public String tag;
    /**
     * Null until assigned; a caller adding files must first create the list.
     */
    public List<FileInfo> fileInfo;
    public String division;
    public String drawId;
    public String metro_station;
    public String metro_id;
    public String info;
    public String yearsSmall;
    public String yearsBig;
    public String body;
    public String userType;
    public String aid;
    public String community;
    public String contactMobile;
    public String contactName;
    public String counts;
    /**
     * Independent of house_type.
     */
    public String houseType;
    public String id;
    public String imgs;
    /**
     * Independent of lease_type above.
     */
    public String leaseType;
    public String menuId;
    public String num;
    /**
     * Refers to the top-level com.gallebex.house.model.Page, with int pageSize and current, since
     * PostBean declares no nested Page.
     */
    public Page page;
    public String source;
    public String tags;
    public String types;
    /**
     * Kept as text; no time format is checked here.
     */
    public String update_time;
    public String username;
    public String video;

    /**
     * Static and Serializable, so it can be created without a PostBean and serialized by itself;
     * width and height are kept as strings.
     */
    public static class FileInfo implements Serializable {
        public String type;
        public String url;
        public String cover;
        public String title;
        public String width;
        public String height;
    }

}
