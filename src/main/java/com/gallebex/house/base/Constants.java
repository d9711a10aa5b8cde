/*
 * Groups the app's fixed values into nested holder classes, so callers write forms such as
 * Constants.KEY.USER_INFO. Every value is a compile-time constant except QiNIU_IMGURL_DOMIN, which
 * reads a system property when the class first loads.
 */
package com.gallebex.house.base;

/**
 * 全局常量：存储键、接口参数取值、H5 地址和第三方配置。
 */
public class Constants {

    /**
     * 本地存储与页面传值的键
     */
    public static class KEY {
        /**
         * Changing a key string means values stored under the old string are no longer found by
         * the new one.
         */
        public static final String IS_FIRST_POLICY = "is_first_policy";
        public static final String IS_SPLASH_IMG = "is_splash_img";
        public static final String USER_INFO = "user_info";
        public static final String CITY_INFO = "city_info";
        public static final String DEVICE_ID = "device_id";
        public static final String HOME_IS_LOCATION = "home_is_location";
        public static final String IM_LOGIN = "im_login";
        public static final String CHAT_ID = "chat_id";
        public static final String CHAT_DEFAULT = "chat_default";
        public static final String NEWS_INFO = "news_info";
        public static final String RTL_DRAFT = "rtl_draft";
        public static final String LIVE_MODEL = "live_model";
        public static final String LIVE_MODEL_AUDIENCE = "live_model_audience";
        public static final String LIVE_ROOMID = "live_roomid";
    }

    /**
     * 分页
     */
    public static class PARAME {
        /** 列表每页条数 */
        public static final int LIST_PAGE = 10;
        /** 列表每页条数，以字符串传给接口 */
        public static final String LIST_NUM = "10";
    }

    /**
     * 城市站点，即请求头 site_id
     */
    public static class CityType {
        /** 厦门 */
        public static final String TYPE_XM = "1";
        /** 漳州 */
        public static final String TYPE_ZZ = "2";
    }

    /**
     * 广告位 typeIds
     */
    public static class BannerType {
        /** 首页轮播：楼盘、H5、直播、活动、租房圈各一类 */
        public static final String TYPE_HOME = "9,13,17,20,23";
        /**
         * Each BannerType value is a typeIds string: either one id, or several ids joined by
         * commas without spaces, as in TYPE_HOME.
         */
        public static final String TYPE_HOME_AD = "2";
        public static final String TYPE_FURNISH = "3";
        /** 直播页轮播：11 楼盘，19 直播间 */
        public static final String TYPE_LIVE = "11,19";
        public static final String TYPE_ANCHOR = "5";
        public static final String TYPE_AUCTION = "6";
        /** 开屏广告：16 网页或楼盘，18 需要登录的网页 */
        public static final String TYPE_SPLASH = "16,18";
    }

    /**
     * 新房分类 types，0 为全部
     */
    public static class BuildType {
        /**
         * The categories run from 1 to 4 after the all value.
         */
        public static final int TYPE_ALL = 0;
        public static final int TYPE_HOT = 1;
        public static final int TYPE_NEW = 2;
        public static final int TYPE_ON_SALE = 3;
        public static final int TYPE_PRESALE = 4;
    }

    /**
     * 筛选菜单 menuId
     */
    public static class Filters {
        /**
         * Menu ids run from 1 to 14 in sequence, one per filter menu. A new menu needs an id that
         * is not already in this list.
         */
        public static final int FILTER_HOUSE_TYPE = 1;
        public static final int FILTER_DECORATION = 2;
        public static final int FILTER_ORIENTATION = 3;
        public static final int FILTER_BUILDING_CLASS = 4;
        public static final int FILTER_SECOND_HAND_TYPE = 5;
        public static final int FILTER_SECOND_HAND_LABEL = 6;
        public static final int FILTER_RENTAL_FACILITIES = 7;
        public static final int FILTER_PAY_MODEL = 8;
        public static final int FILTER_SHOP_TYPE = 9;
        public static final int FILTER_SHOP_INDUSTRY = 10;
        public static final int FILTER_SHOP_FEATURES = 11;
        public static final int FILTER_SHOP_FACILITIES = 12;
        public static final int FILTER_OFFICE_BUILDING_TYPE = 13;
        public static final int FILTER_OFFICE_BUILDING_FEATURES = 14;
    }

    /**
     * 出租 / 出售
     */
    public static class RentSaleType {
        /**
         * RentSaleType and RentHouseType both start at 1, so the same int means different things
         * depending on which class a caller compares it against.
         */
        public static final int TYPE_RENT = 1;
        public static final int TYPE_BUY = 2;
    }

    /**
     * 整租 / 合租
     */
    public static class RentHouseType {
        public static final int TYPE_WHOLE = 1;
        public static final int TYPE_JOINT = 2;
    }

    /**
     * 举报对象 typesId
     */
    public static class ReportType {
        /**
         * Unlike the int ids in the classes above, these values are strings, from 1 to 8.
         */
        public static final String TYPE_POSTS = "1";
        public static final String TYPE_SECOND_HOUSE = "2";
        public static final String TYPE_RENT_HOUSE = "3";
        public static final String TYPE_RENT_STORE = "4";
        public static final String TYPE_BUY_STORE = "5";
        public static final String TYPE_RENT_BUILD = "6";
        public static final String TYPE_BUY_BUILD = "7";
        public static final String TYPE_LIVE = "8";
    }

    /**
     * 圈子成员列表类型
     */
    public static class MEMBERTYPES {
        /**
         * The default value is 0, and the five list kinds run from 1 to 5.
         */
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_FANS = 1;
        public static final int TYPE_OWNER = 2;
        public static final int TYPE_MEMBER = 3;
        public static final int TYPE_USER_FANS = 4;
        public static final int TYPE_USER_FOLLOW = 5;
    }

    /** 直播间自定义消息 cmd */
    public static final int IM_NEWS_DAN = 1;
    /**
     * The cmd values run from 1 to 6 in order. A receiver tells messages apart only by these
     * numbers, so a new message type needs an unused value.
     */
    public static final int IM_NEWS_ZAN = 2;
    public static final int IM_NEWS_PAUSE = 3;
    public static final int IM_NEWS_RESTART = 4;
    public static final int IM_LOTTERY = 5;
    public static final int IM_LOTTERY_RESULT = 6;
    /** 拉取群成员数 */
    public static final int IM_MEMBER_NUM = 100;

    /** H5 页面 */
    public static final String PROTOCOL = "https://h5.example/privacy.html";
    /**
     * QuickLoginUiConfig reuses SERVICEAGREEMENT and PROTOCOL as the two agreement links on the
     * one-tap login page.
     */
    public static final String SERVICEAGREEMENT = "https://h5.example/agreement.html";
    public static final String ABOUTUS = "https://h5.example/about.html";
    public static final String HOUSE_DISCLAIMER = "https://h5.example/disclaimer.html";
    public static final String CONSULTATION_TERMS = "https://h5.example/consultation.html";
    public static final String APPOINTMENT_HOUSE = "https://h5.example/appointment.html";

    /** 客服电话 */
    public static final String CONTACT_NUMBER = "4000000000";
    /** 厦门行政区划代码 */
    public static final long XM_AREA_CODE = 350200L;

    /** 七牛：上传文件 key 前缀、访问域名（设置了 house.stub.url 时为后台替身的 files/）、视频截帧参数 */
    public static final String QiNIU_IMGURL = "images/";
    public static final String QiNIU_VIDEO_URL = "videos/";
    /**
     * This is computed once when Constants loads, so setting the property later has no effect. If
     * the property is unset or empty, the fixed image domain is used. Otherwise files/ is appended
     * to the property value, so a value X/ gives X/files/. The value therefore needs a trailing
     * slash for the join to form a path.
     */
    public static final String QiNIU_IMGURL_DOMIN = System.getProperty("house.stub.url", "").isEmpty()
            ? "https://img.example/" : System.getProperty("house.stub.url") + "files/";
    public static final String VIDEO_FENGMIAN = "?vframe/jpg/offset/1";

    /** 第三方 */
    public static final String WECHAT_APP_ID = "wx0000000000000000";
    public static final String SMALL_APP_ID_NEW = "gh_000000000000";
    public static final long IM_APPID_LONG = 1400000000L;
    /**
     * AppApplication.init passes this value to QuickLogin.getInstance.
     */
    public static final String APP_BUSINESSID = "house-quick-login";
}
