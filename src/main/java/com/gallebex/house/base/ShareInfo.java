/*
 * Builds the mini-program page paths used when sharing. Each method returns a fixed path,
 * optionally followed by a query of key=value pairs taken from its arguments in order. Arguments
 * are inserted into the string as given.
 */
package com.gallebex.house.base;

/**
 * 分享到微信小程序的页面路径。
 */
public class ShareInfo {

    public static String openWxMini() {
        return "pages/index/index";
    }

    public static String shareNewHouse() {
        return "pages/newHouse/list";
    }

    /**
     * Overloaded with the four-argument version below; this version carries only the id.
     */
    public static String shareHouseDetail(int id) {
        return "pages/newHouse/detail?id=" + id;
    }

    /**
     * The doubles are printed by Java's default conversion, so a latitude of 24.5 gives
     * &latitude=24.5 and a longitude of 118 gives &longitude=118.0.
     */
    public static String shareHouseDetail(int id, double latitude, double longitude, String name) {
        return "pages/newHouse/detail?id=" + id + "&latitude=" + latitude + "&longitude=" + longitude + "&name=" + name;
    }

    public static String shareHousePrice(String id, String title) {
        return "pages/newHouse/price?id=" + id + "&title=" + title;
    }

    public static String sharePhoto(String houseId, String houseName) {
        return "pages/newHouse/photo?id=" + houseId + "&name=" + houseName;
    }

    public static String shareComment(String commentId, String houseId, String houseName) {
        return "pages/newHouse/comment?id=" + commentId + "&houseId=" + houseId + "&name=" + houseName;
    }

    public static String shareCommentList(String buildId) {
        return "pages/newHouse/commentList?id=" + buildId;
    }

    public static String shareTrends(String trendsId, String houseId) {
        return "pages/newHouse/trends?id=" + trendsId + "&houseId=" + houseId;
    }

    public static String shareEvaluation(String id) {
        return "pages/newHouse/evaluation?id=" + id;
    }

    public static String shareCounselor(int expertUserId) {
        return "pages/newHouse/counselor?id=" + expertUserId;
    }

    public static String sharePreSaleList(int type) {
        return "pages/newHouse/preSaleList?type=" + type;
    }

    public static String shareYuShou(String number, String type) {
        return "pages/newHouse/preSale?number=" + number + "&type=" + type;
    }

    public static String sharePurchaseProcess() {
        return "pages/newHouse/process";
    }

    public static String shareMortgage() {
        return "pages/mortgage/index";
    }

    /**
     * type and mode are ints and appear as decimal digits. money, years and rate pass through as
     * already-formatted strings. For example, type 1, money 100, years 30, rate 4.9 and mode 0
     * give pages/mortgage/result?type=1&money=100&years=30&rate=4.9&mode=0.
     */
    public static String shareMortgageResult(int type, String money, String years, String rate, int mode) {
        return "pages/mortgage/result?type=" + type + "&money=" + money + "&years=" + years + "&rate=" + rate + "&mode=" + mode;
    }

    /**
     * Second-loan form: it builds the single-loan path first, then appends money2, years2 and
     * rate2. The first five parameters therefore keep the same order as in the shorter overload.
     */
    public static String shareMortgageResult(int type, String money, String money2, String years, String years2,
                                             String rate, String rate2, int mode) {
        return shareMortgageResult(type, money, years, rate, mode) + "&money2=" + money2 + "&years2=" + years2 + "&rate2=" + rate2;
    }

    public static String shareLandAuction(String id, String type) {
        return "pages/landAuction/detail?id=" + id + "&type=" + type;
    }

    public static String shareLandAuctionList(String type) {
        return "pages/landAuction/list?type=" + type;
    }

    public static String shareSecondHouse(String id) {
        return "pages/secondHouse/detail?id=" + id;
    }

    public static String shareRentHouse(String id) {
        return "pages/rentHouse/detail?id=" + id;
    }

    public static String shareRentTimeLine(String id) {
        return "pages/rentTimeLine/detail?id=" + id;
    }

    public static String shareBBS(String id) {
        return "pages/bbs/detail?id=" + id;
    }

    public static String shareActivity(String id) {
        return "pages/activity/detail?id=" + id;
    }

    public static String shareLiveInfo(String streamId) {
        return "pages/live/room?streamId=" + streamId;
    }

    /**
     * type goes in as an int and id as a string, in that order.
     */
    public static String shareNewsDetail(int type, String id) {
        return "pages/news/detail?type=" + type + "&id=" + id;
    }

    /**
     * Unlike the other methods, this returns a full web address rather than a mini-program path.
     */
    public static String shareWebNewsDetail(String id) {
        return "https://h5.example/news.html?id=" + id;
    }

    public static String shareVideoDetail(String id) {
        return "pages/news/video?id=" + id;
    }
}
