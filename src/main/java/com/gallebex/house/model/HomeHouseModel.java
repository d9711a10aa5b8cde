/*
 * Maps a result with an int totalsize and a list of Response records, using Gson's @SerializedName
 * on every field so the key is fixed even if a Java field is renamed. Response is a static nested
 * class, so records exist without an enclosing instance. Fields and accessors are interleaved in
 * no particular order; Gson matches by key, so declaration order does not affect parsing.
 * Primitive fields fall back to 0, 0.0 or false when their key is absent, while String, List and
 * Object fields stay null.
 */
package com.gallebex.house.model;

import com.google.gson.annotations.SerializedName;
import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

public class HomeHouseModel extends HouseBaseResponse {


    /**
     * int, so a missing key leaves 0, which cannot be told apart from a real total of 0;
     * HomeFollowHouseModel keeps the same name as a nullable Integer.
     */
    @SerializedName("totalsize")
    private int totalsize;
    /**
     * Parsed from an array of Response objects; null, not an empty list, when the key is absent.
     */
    @SerializedName("response")
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }

    /**
     * Static, unlike the inner records in HomeFollowHouseModel, so new HomeHouseModel.Response()
     * works without an outer instance.
     */
    public static class Response {

        @SerializedName("bigPicPath")
        private String bigPicPath;
        @SerializedName("smallPicPath")
        private String smallPicPath;
        /**
         * double here, so 12500.5 parses as is, while HomeFollowHouseModel keeps its priceAvg as a
         * String; priceAvgAndUnitStr is a separate String field and is never derived from priceAvg
         * and priceUnit in this class.
         */
        @SerializedName("priceAvg")
        private double priceAvg;
        @SerializedName("priceUnit")
        private String priceUnit;
        /**
         * kfJinTie and redMoney are doubles, so absent keys read as 0.0; redMoneyIntro is text
         * kept apart from redMoney, and nothing here formats one from the other.
         */
        @SerializedName("kfJinTie")
        private double kfJinTie;
        @SerializedName("redMoney")
        private double redMoney;
        @SerializedName("redMoneyIntro")
        private String redMoneyIntro;
        /**
         * Typed Object, so Gson fills it with its generic structures: an object becomes a map, an
         * array a list, a number a Double; cast only after an instanceof check, and the same holds
         * for news and yuYueBeginTime.
         */
        @SerializedName("expertUserList")
        private Object expertUserList;

        public Object getExpertUserList() {
            return expertUserList;
        }

        public void setExpertUserList(Object expertUserList) {
            this.expertUserList = expertUserList;
        }

        public int getXcxHitCount() {
            return xcxHitCount;
        }

        public void setXcxHitCount(int xcxHitCount) {
            this.xcxHitCount = xcxHitCount;
        }

        /**
         * Declared after its accessors, which does not matter because Gson reads fields;
         * xcxHitCount, weekHitCount, selectCount and selectSyDay are ints that stay 0 when absent.
         */
        @SerializedName("xcxHitCount")
        private int xcxHitCount;

        public int getWeekHitCount() {
            return weekHitCount;
        }

        public void setWeekHitCount(int weekHitCount) {
            this.weekHitCount = weekHitCount;
        }

        @SerializedName("weekHitCount")
        private int weekHitCount;

        public int getSelectCount() {
            return selectCount;
        }

        public void setSelectCount(int selectCount) {
            this.selectCount = selectCount;
        }

        @SerializedName("selectCount")
        private int selectCount;

        public int getSelectSyDay() {
            return selectSyDay;
        }

        public void setSelectSyDay(int selectSyDay) {
            this.selectSyDay = selectSyDay;
        }

        @SerializedName("selectSyDay")
        private int selectSyDay;

        public boolean isIsTuiJian() {
            return isTuiJian;
        }

        public void setIsTuiJian(boolean isTuiJian) {
            this.isTuiJian = isTuiJian;
        }

        @SerializedName("isTuiJian")
        private boolean isTuiJian;

        public int getIsVideo() {
            return isVideo;
        }

        public void setIsVideo(int isVideo) {
            this.isVideo = isVideo;
        }

        /**
         * int rather than boolean, even though isTuiJian beside it is a boolean: a true or false
         * under this key fails to parse into an int, and a missing key leaves 0.
         */
        @SerializedName("isVideo")
        private int isVideo;

        public Object getNews() {
            return news;
        }

        public void setNews(Object news) {
            this.news = news;
        }

        @SerializedName("news")
        private Object news;

        public Object getYuYueBeginTime() {
            return yuYueBeginTime;
        }

        public void setYuYueBeginTime(Object yuYueBeginTime) {
            this.yuYueBeginTime = yuYueBeginTime;
        }

        @SerializedName("yuYueBeginTime")
        private Object yuYueBeginTime;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        /**
         * lat and lng are primitive doubles, so a missing key yields 0.0 for each, and a record
         * holding 0.0 and 0.0 cannot be told apart from one with no values.
         */
        @SerializedName("lat")
        private double lat;

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        @SerializedName("lng")
        private double lng;

        public String getDiscountMoney() {
            return discountMoney;
        }

        public void setDiscountMoney(String discountMoney) {
            this.discountMoney = discountMoney;
        }

        /**
         * This and dicountBmCount are Strings; parse them with Double.parseDouble or
         * Integer.parseInt before arithmetic, since nothing here does.
         */
        @SerializedName("discountMoney")
        private String discountMoney;

        public String getRedMoneyIntro() {
            return redMoneyIntro;
        }

        public void setRedMoneyIntro(String redMoneyIntro) {
            this.redMoneyIntro = redMoneyIntro;
        }

        public String getDicountBmCount() {
            return dicountBmCount;
        }

        public void setDicountBmCount(String dicountBmCount) {
            this.dicountBmCount = dicountBmCount;
        }

        @SerializedName("dicountBmCount")
        private String dicountBmCount;

        public String getBuildArea2() {
            return buildArea2;
        }

        public void setBuildArea2(String buildArea2) {
            this.buildArea2 = buildArea2;
        }

        /**
         * buildArea2, houseType, totalPrice and featureInfo are plain text as far as this class
         * goes, with no parsing or validation.
         */
        @SerializedName("buildArea2")
        private String buildArea2;

        public String getHouseType() {
            return houseType;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        @SerializedName("houseType")
        private String houseType;

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        @SerializedName("totalPrice")
        private String totalPrice;

        public String getFeatureInfo() {
            return featureInfo;
        }

        public void setFeatureInfo(String featureInfo) {
            this.featureInfo = featureInfo;
        }

        @SerializedName("featureInfo")
        private String featureInfo;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * int code kept apart from statusName, which is separate text; nothing here maps one to
         * the other, so each must be filled on its own.
         */
        @SerializedName("status")
        private int status;

        public double getKfJinTie() {
            return kfJinTie;
        }

        public void setKfJinTie(double kfJinTie) {
            this.kfJinTie = kfJinTie;
        }

        public double getRedMoney() {
            return redMoney;
        }

        public void setRedMoney(double redMoney) {
            this.redMoney = redMoney;
        }

        public int getIsMoney() {
            return isMoney;
        }

        public void setIsMoney(int isMoney) {
            this.isMoney = isMoney;
        }

        /**
         * int like isVideo: a boolean under this key would not parse, and an absent key means 0.
         */
        @SerializedName("isMoney")
        private int isMoney;

        public int getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        /**
         * Only stored; nothing here sorts by it, and Gson keeps the array order of response as
         * received.
         */
        @SerializedName("sortIndex")
        private int sortIndex;

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        @SerializedName("shopId")
        private int shopId;

        public Object getVr() {
            return vr;
        }

        public void setVr(Object vr) {
            this.vr = vr;
        }

        @SerializedName("vr")
        private Object vr;

        public String getLouPanName() {
            return louPanName;
        }

        public void setLouPanName(String louPanName) {
            this.louPanName = louPanName;
        }

        @SerializedName("louPanName")
        private String louPanName;
        public int getLouPanId() {
            return louPanId;
        }

        public void setLouPanId(int louPanId) {
            this.louPanId = louPanId;
        }

        /**
         * int, so a missing id reads as 0, whereas HomeFollowHouseModel and HomeBuyersResultBean
         * keep louPanId as a nullable Integer.
         */
        @SerializedName("louPanId")
        private int louPanId;

        public String getLoupanImage() {
            return loupanImage;
        }

        public void setLoupanImage(String loupanImage) {
            this.loupanImage = loupanImage;
        }

        @SerializedName("loupanImage")
        private String loupanImage;

        public String getBigPicPath() {
            return bigPicPath;
        }

        public void setBigPicPath(String bigPicPath) {
            this.bigPicPath = bigPicPath;
        }

        public String getSmallPicPath() {
            return smallPicPath;
        }

        public void setSmallPicPath(String smallPicPath) {
            this.smallPicPath = smallPicPath;
        }

        public double getPriceAvg() {
            return priceAvg;
        }

        public void setPriceAvg(double priceAvg) {
            this.priceAvg = priceAvg;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getSmallArea() {
            return smallArea;
        }

        public void setSmallArea(double smallArea) {
            this.smallArea = smallArea;
        }

        public double getBigArea() {
            return bigArea;
        }

        public void setBigArea(double bigArea) {
            this.bigArea = bigArea;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getDistrictCode() {
            return districtCode;
        }

        public void setDistrictCode(String districtCode) {
            this.districtCode = districtCode;
        }

        public List<String> getLouPanType() {
            return louPanType;
        }

        public void setLouPanType(List<String> louPanType) {
            this.louPanType = louPanType;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getPriceAvgAndUnitStr() {
            return priceAvgAndUnitStr;
        }

        public void setPriceAvgAndUnitStr(String priceAvgAndUnitStr) {
            this.priceAvgAndUnitStr = priceAvgAndUnitStr;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getHitCount() {
            return hitCount;
        }

        public void setHitCount(int hitCount) {
            this.hitCount = hitCount;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public void setTagList(List<String> tagList) {
            this.tagList = tagList;
        }

        /**
         * address through tagList are declared after all accessors; smallArea and bigArea are
         * doubles here, reading 0.0 when absent, while HomeFollowHouseModel types them as Integer.
         */
        @SerializedName("address")
        private String address;
        @SerializedName("smallArea")
        private double smallArea;
        @SerializedName("bigArea")
        private double bigArea;
        @SerializedName("regionName")
        private String regionName;
        @SerializedName("districtCode")
        private String districtCode;
        /**
         * A list of Strings here but a single String in HomeFollowHouseModel; a bare string under
         * this key would not parse into the List.
         */
        @SerializedName("louPanType")
        private List<String> louPanType;
        @SerializedName("statusName")
        private String statusName;
        @SerializedName("priceAvgAndUnitStr")
        private String priceAvgAndUnitStr;
        @SerializedName("commentCount")
        private int commentCount;
        @SerializedName("hitCount")
        private int hitCount;
        /**
         * String here, Object in HomeFollowHouseModel.ResponseBean.
         */
        @SerializedName("districtName")
        private String districtName;
        @SerializedName("regionCode")
        private String regionCode;
        /**
         * Spelled with a capital L; getTagList returns this field itself, not a copy, so changes
         * to the returned list change this record.
         */
        @SerializedName("tagList")
        private List<String> tagList;
    }
}
