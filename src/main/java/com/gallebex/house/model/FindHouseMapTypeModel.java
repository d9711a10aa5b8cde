/*
 * Pairs an int totalsize with a list of ResponseBean entries, where each entry is a flat record
 * behind plain getters and setters with no validation. totalsize is stored on its own, and nothing
 * in this class keeps it equal to response.size(), so callers must not assume either one from the
 * other. Field types are mixed: ids and counts are ints that default to 0, prices, areas and
 * coordinates are strings that default to null, and four values are untyped Object whose runtime
 * type depends entirely on whatever filled them. Several ResponseBean fields are declared below
 * their own accessors; declaration order inside a class has no effect on behaviour.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

public class FindHouseMapTypeModel extends HouseBaseResponse {

    /**
     * Defaults to 0 when never set, which cannot be told apart from a genuine total of zero.
     */
    private int totalsize;
    /**
     * Null until setResponse runs; the getter hands back the stored list itself, so adding to or
     * removing from it changes this response.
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
     * Static nested, so an entry can be created with new FindHouseMapTypeModel.ResponseBean()
     * without any enclosing instance.
     */
    public static class ResponseBean {

        private String address;
        private String bigArea;
        private String bigPicPath;
        private int commentCount;
        private String discountMoney;
        private String districtCode;
        private String districtName;
        /**
         * expertUserList is typed Object, as are news, yuYueBeginTime and vr. A caller must check
         * the runtime type with instanceof before casting, because a wrong cast throws
         * ClassCastException.
         */
        private Object expertUserList;
        private int hitCount;
        private String houseType;
        /**
         * isMoney is an int, not a boolean, and this class gives no meaning to particular values,
         * so any test on it has to compare numbers.
         */
        private int isMoney;
        /**
         * lat and lng are stored as text. Double.parseDouble throws NullPointerException when a
         * value is null and NumberFormatException when it is malformed, so guard both cases before
         * using them as coordinates.
         */
        private String lat;
        private String lng;
        /**
         * louPanId is an int here, but EvaluationModel stores louPanId as a String, so passing the
         * value between them needs String.valueOf or Integer.parseInt.
         */
        private int louPanId;
        private String louPanName;
        private String louPanType;
        private String loupanImage;
        private Object news;
        /**
         * priceAvg, priceAvgAndUnit and priceUnit are three separate strings. Nothing here builds
         * priceAvgAndUnit from the other two, so each one must be set on its own and can disagree
         * with the others.
         */
        private String priceAvg;
        private String priceAvgAndUnit;
        private String priceUnit;
        /**
         * redMoney is a String here, while both LoupanBean classes in HomeAdModel and
         * HomeAdviserModel keep redMoney as an int.
         */
        private String redMoney;
        private String redMoneyIntro;
        private String regionCode;
        private String regionName;
        private int shopId;
        private String smallArea;
        private String smallPicPath;
        private int sortIndex;
        /**
         * status and statusName are independent fields, so setting one does not update the other.
         */
        private int status;
        private String statusName;
        private String totalPrice;
        /**
         * With a boolean field named isTuiJian, the accessors are isTuiJian() and setTuiJian(),
         * which by the JavaBeans naming rule expose a property called tuiJian rather than
         * isTuiJian.
         */
        private boolean isTuiJian;

        public Object getExpertUserList() {
            return expertUserList;
        }

        public void setExpertUserList(Object expertUserList) {
            this.expertUserList = expertUserList;
        }

        public Object getNews() {
            return news;
        }

        public void setNews(Object news) {
            this.news = news;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getDiscountMoney() {
            return discountMoney;
        }

        public void setDiscountMoney(String discountMoney) {
            this.discountMoney = discountMoney;
        }

        public String getRedMoneyIntro() {
            return redMoneyIntro;
        }

        public void setRedMoneyIntro(String redMoneyIntro) {
            this.redMoneyIntro = redMoneyIntro;
        }

        public String getHouseType() {
            return houseType;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getRedMoney() {
            return redMoney;
        }

        public void setRedMoney(String redMoney) {
            this.redMoney = redMoney;
        }

        public int getIsMoney() {
            return isMoney;
        }

        public void setIsMoney(int isMoney) {
            this.isMoney = isMoney;
        }

        public int getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public String getLouPanName() {
            return louPanName;
        }

        public void setLouPanName(String louPanName) {
            this.louPanName = louPanName;
        }

        public int getLouPanId() {
            return louPanId;
        }

        public void setLouPanId(int louPanId) {
            this.louPanId = louPanId;
        }

        public String getLoupanImage() {
            return loupanImage;
        }

        public void setLoupanImage(String loupanImage) {
            this.loupanImage = loupanImage;
        }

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

        public String getPriceAvg() {
            return priceAvg;
        }

        public void setPriceAvg(String priceAvg) {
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

        public String getSmallArea() {
            return smallArea;
        }

        public void setSmallArea(String smallArea) {
            this.smallArea = smallArea;
        }

        public String getBigArea() {
            return bigArea;
        }

        public void setBigArea(String bigArea) {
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

        public String getLouPanType() {
            return louPanType;
        }

        public void setLouPanType(String louPanType) {
            this.louPanType = louPanType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getPriceAvgAndUnit() {
            return priceAvgAndUnit;
        }

        public void setPriceAvgAndUnit(String priceAvgAndUnit) {
            this.priceAvgAndUnit = priceAvgAndUnit;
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

        /**
         * The getter and setter use the same spelling as the field, dicountBmCount, so any
         * reflective or name-based lookup must match it exactly.
         */
        public String getDicountBmCount() {
            return dicountBmCount;
        }

        public void setDicountBmCount(String dicountBmCount) {
            this.dicountBmCount = dicountBmCount;
        }

        public String getBuildArea2() {
            return buildArea2;
        }

        public void setBuildArea2(String buildArea2) {
            this.buildArea2 = buildArea2;
        }

        /**
         * These two fields sit below the accessors that use them; Java resolves field references
         * anywhere in the class body, so their position does not matter.
         */
        private String dicountBmCount;
        private String buildArea2;

        public int getIsVideo() {
            return isVideo;
        }

        public void setIsVideo(int isVideo) {
            this.isVideo = isVideo;
        }

        private int isVideo;

        public boolean isTuiJian() {
            return isTuiJian;
        }

        /**
         * No this qualifier is needed because the parameter tuiJian has a different name from the
         * field isTuiJian, so nothing shadows it.
         */
        public void setTuiJian(boolean tuiJian) {
            isTuiJian = tuiJian;
        }

        /**
         * Null until set; getTagList returns the stored list itself, not a copy.
         */
        private List<String> tagList;

        public List<String> getTagList() {
            return tagList;
        }

        public void setTagList(List<String> tagList) {
            this.tagList = tagList;
        }
        public int getXcxHitCount() {
            return xcxHitCount;
        }

        public void setXcxHitCount(int xcxHitCount) {
            this.xcxHitCount = xcxHitCount;
        }

        private int xcxHitCount;//小程序浏览量

        /**
         * weekHitCount is kept separately from hitCount and xcxHitCount. Nothing here adds them
         * together, and each one stays 0 unless its own setter runs.
         */
        public int getWeekHitCount() {
            return weekHitCount;
        }

        public void setWeekHitCount(int weekHitCount) {
            this.weekHitCount = weekHitCount;
        }

        private int weekHitCount;//周浏览量

        public Object getYuYueBeginTime() {
            return yuYueBeginTime;
        }

        public void setYuYueBeginTime(Object yuYueBeginTime) {
            this.yuYueBeginTime = yuYueBeginTime;
        }

        /**
         * Typed as Object rather than as a date or a String, so any formatting code must first
         * inspect its runtime type.
         */
        private Object yuYueBeginTime;

        public Object getVr() {
            return vr;
        }

        public void setVr(Object vr) {
            this.vr = vr;
        }

        private Object vr;

        public int getSelectCount() {
            return selectCount;
        }

        public void setSelectCount(int selectCount) {
            this.selectCount = selectCount;
        }

        /**
         * selectCount and selectSyDay are ints defaulting to 0, so an unset value reads the same
         * as a real zero.
         */
        private int selectCount;
        private int selectSyDay;

        public int getSelectSyDay() {
            return selectSyDay;
        }

        public void setSelectSyDay(int selectSyDay) {
            this.selectSyDay = selectSyDay;
        }

        public String getFeatureInfo() {
            return featureInfo;
        }

        public void setFeatureInfo(String featureInfo) {
            this.featureInfo = featureInfo;
        }

        private String featureInfo;

        public String getKfJinTie() {
            return kfJinTie;
        }

        public void setKfJinTie(String kfJinTie) {
            this.kfJinTie = kfJinTie;
        }

        private String kfJinTie;


    }
}
