/*
 * Holds the detail record for one loupan. The outer object carries a single ResponseBean and a
 * total size. ResponseBean carries names, prices, areas, coordinates, counters, int flags,
 * facility texts, booking and discount windows, and two tag lists. No method computes, converts or
 * checks anything: each getter returns the field last stored by its setter, or the Java default
 * (0, 0.0 or null) if none was stored. The model and its nested classes implement Serializable, so
 * Java serialization also writes every list and object they reference.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Extends HouseBaseResponse, so any fields that class declares travel with this object. Java
 * serialization writes those inherited fields only if HouseBaseResponse is itself Serializable.
 * Otherwise that class needs an accessible no-argument constructor, and its fields are rebuilt by
 * that constructor rather than restored.
 */
public class LoupanExtModel extends HouseBaseResponse implements Serializable {

    /**
     * Holds one ResponseBean, not a list as in LoupanNewListModel. It stays null until set, so
     * callers must check it before reading any detail value.
     */
    private ResponseBean response;
    /**
     * Stored as given and never derived from response, which holds a single bean. Nothing keeps
     * the two consistent, and an unset value reads 0.
     */
    private int totalsize;

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }

    /**
     * Carries every detail value as a plain field with a getter and setter pair. Several values
     * exist in more than one form, such as buildArea (int) beside buildArea2 and buildAreaStr
     * (String), or priceAvg (int) beside priceAvgStr and priceAvgNewStr. These are independent
     * fields, so setting one leaves the others unchanged.
     */
    public static class ResponseBean implements Serializable {

        private int id;
        private String louPanName;
        private String louPanType;
        private String regionName;
        private String address;
        private int buildArea;
        private String buildArea2;
        private String houseType;
        /**
         * totalPrice and price are Strings, so nothing here compares or sums them. Arithmetic on
         * them needs the caller to parse the text, and parsing fails on non-numeric content.
         */
        private String totalPrice;
        private int priceAvg;
        private String shaPanImage;
        private String fengMian;
        private String priceAvgNewStr;
        private String salesAddress;
        /**
         * Like the other Object fields (area, openDetail, f_Huxing_Max, priceUnit, floor, pingYin,
         * carDownNums, kfLineList, f_Bank, f_Post, newsModel, hitsUsersList, type), this accepts
         * any value with no type check. A reader must test the runtime type before casting, or a
         * wrong cast throws ClassCastException in the caller.
         */
        private Object buildingType;
        /**
         * lng and lat read 0.0 when never set, which a reader cannot tell apart from a stored
         * zero. They are separate fields with separate setters, so the pair is only consistent
         * once both have been assigned.
         */
        private double lng;
        private double lat;
        /**
         * hitCount and xcxHitCount are independent int counters. Neither is derived from the
         * other, and nothing in this class increments them.
         */
        private int hitCount;
        private int xcxHitCount;
        private String phoneNumberstr;
        private String statusName;
        private String greenRate;
        private String propertyYear;
        private String rate;
        private String wuYeCompany;
        private String creater;
        private String daiLi;
        private Object area;
        private Object openDetail;
        /**
         * openDate and incomeDate sit beside openDateStr and incomeDateStr as separate Strings. No
         * parsing or formatting happens here, so comparing or ordering dates requires the caller
         * to parse one of the forms.
         */
        private String openDate;
        private String incomeDate;
        private String priceAvgStr;
        private String openDateStr;
        private String incomeDateStr;
        private String price;
        private String buildAreaStr;
        /**
         * carNum and carDownNum are ints, while carDownNums below is an Object. The three are
         * unrelated fields, each with its own setter.
         */
        private int carNum;
        private int carDownNum;
        private int collectionCount;
        /**
         * Values such as isCollection, isYuYueBaoMing, isDingYue, isActivity and hasOnPrice are
         * kept as int, not boolean. Any int is accepted, and an unset one reads 0.
         */
        private int isCollection;
        /**
         * f_Huxing_Min is a String but f_Huxing_Max is an Object, so reading the pair needs
         * different handling for each. No check keeps one in any order relative to the other.
         */
        private String f_Huxing_Min;
        private Object f_Huxing_Max;
        private Object priceUnit;
        private Object floor;
        private Object pingYin;
        private Object carDownNums;
        /**
         * The f_ facility fields mix types. f_Traffic, f_Hospital, f_Utilites, f_School,
         * f_GouWuZhongXin and f_Nursery are Strings, while f_Bank and f_Post are Object and need a
         * runtime type check before use.
         */
        private String f_Traffic;
        private Object kfLineList;
        private String f_Hospital;
        private String f_Utilites;
        private String f_School;
        private String f_GouWuZhongXin;
        private Object f_Bank;
        private String f_Nursery;
        private Object f_Post;
        private String intro;
        private int status;
        private int bmCount;
        /**
         * redMoney and kfJinTie are ints and hold whole numbers only, so a fractional amount
         * cannot be stored in them. discountMoney below is a String and can hold any text.
         */
        private int redMoney;
        private int kfJinTie;
        private String featureInfo;
        /**
         * yuYueBeginTime and yuYueEndTime are free Strings. Nothing checks that either is present
         * or that the begin value precedes the end. The same holds for discountBeginTime and
         * discountEndTime.
         */
        private String yuYueBeginTime;
        private String yuYueEndTime;
        private int isYuYueBaoMing;
        private int isDingYue;
        private int isActivity;
        private int hasOnPrice;
        private Object newsModel;
        private String discountInfo;
        private String redMoneyIntro;
        private String discountMoney;
        /**
         * discountBmCount is separate from bmCount above, and changing one leaves the other as it
         * was.
         */
        private int discountBmCount;
        private String discountBeginTime;
        private String discountEndTime;
        /**
         * tagelist and tagList below are two distinct fields whose names differ by one letter and
         * by case. Each has its own accessor pair, and filling one leaves the other null. Java
         * serialization writes this list and its TagelistBean elements, so the list instance
         * assigned here must also be serializable.
         */
        private List<TagelistBean> tagelist;
        private int louPanHitGroupByUserCount;
        private Object hitsUsersList;

        /**
         * Reads showPrice, which is declared further down. Where a field is declared within a Java
         * class has no effect on these accessors.
         */
        public String getShowPrice() {
            return showPrice;
        }

        public void setShowPrice(String showPrice) {
            this.showPrice = showPrice;
        }

        private String showPrice;
        private List<String> tagList;

        public int getLouPanHitGroupByUserCount() {
            return louPanHitGroupByUserCount;
        }

        public void setLouPanHitGroupByUserCount(int louPanHitGroupByUserCount) {
            this.louPanHitGroupByUserCount = louPanHitGroupByUserCount;
        }

        public Object getHitsUsersList() {
            return hitsUsersList;
        }

        public void setHitsUsersList(Object hitsUsersList) {
            this.hitsUsersList = hitsUsersList;
        }

        /**
         * Returns the held list reference itself, so a caller that changes the list changes what
         * this bean holds. Returns null if never set.
         */
        public List<String> getTagList() {
            return tagList;
        }

        public void setTagList(List<String> tagList) {
            this.tagList = tagList;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * paiMing is declared after this pair and reads 0 until a value is set.
         */
        public int getPaiMing() {
            return paiMing;
        }

        public void setPaiMing(int paiMing) {
            this.paiMing = paiMing;
        }

        private int paiMing;

        /**
         * type is an Object, so any value is accepted and callers must cast it themselves after
         * checking its runtime type.
         */
        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        private Object type;

        public String getLouPanName() {
            return louPanName;
        }

        public void setLouPanName(String louPanName) {
            this.louPanName = louPanName;
        }

        public String getLouPanType() {
            return louPanType;
        }

        public void setLouPanType(String louPanType) {
            this.louPanType = louPanType;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getBuildArea() {
            return buildArea;
        }

        public void setBuildArea(int buildArea) {
            this.buildArea = buildArea;
        }

        public String getBuildArea2() {
            return buildArea2;
        }

        public void setBuildArea2(String buildArea2) {
            this.buildArea2 = buildArea2;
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

        public int getPriceAvg() {
            return priceAvg;
        }

        public void setPriceAvg(int priceAvg) {
            this.priceAvg = priceAvg;
        }

        public String getShaPanImage() {
            return shaPanImage;
        }

        public void setShaPanImage(String shaPanImage) {
            this.shaPanImage = shaPanImage;
        }

        public String getFengMian() {
            return fengMian;
        }

        public void setFengMian(String fengMian) {
            this.fengMian = fengMian;
        }

        public String getPriceAvgNewStr() {
            return priceAvgNewStr;
        }

        public void setPriceAvgNewStr(String priceAvgNewStr) {
            this.priceAvgNewStr = priceAvgNewStr;
        }

        public String getSalesAddress() {
            return salesAddress;
        }

        public void setSalesAddress(String salesAddress) {
            this.salesAddress = salesAddress;
        }

        public Object getBuildingType() {
            return buildingType;
        }

        public void setBuildingType(Object buildingType) {
            this.buildingType = buildingType;
        }

        /**
         * Returns lng unchecked. Any double, including NaN or values outside the usual coordinate
         * range, is stored and returned as given.
         */
        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public int getHitCount() {
            return hitCount;
        }

        public void setHitCount(int hitCount) {
            this.hitCount = hitCount;
        }

        public int getXcxHitCount() {
            return xcxHitCount;
        }

        public void setXcxHitCount(int xcxHitCount) {
            this.xcxHitCount = xcxHitCount;
        }

        public String getPhoneNumberstr() {
            return phoneNumberstr;
        }

        public void setPhoneNumberstr(String phoneNumberstr) {
            this.phoneNumberstr = phoneNumberstr;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getGreenRate() {
            return greenRate;
        }

        public void setGreenRate(String greenRate) {
            this.greenRate = greenRate;
        }

        public String getPropertyYear() {
            return propertyYear;
        }

        public void setPropertyYear(String propertyYear) {
            this.propertyYear = propertyYear;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getWuYeCompany() {
            return wuYeCompany;
        }

        public void setWuYeCompany(String wuYeCompany) {
            this.wuYeCompany = wuYeCompany;
        }

        public String getCreater() {
            return creater;
        }

        public void setCreater(String creater) {
            this.creater = creater;
        }

        public String getDaiLi() {
            return daiLi;
        }

        public void setDaiLi(String daiLi) {
            this.daiLi = daiLi;
        }

        public Object getArea() {
            return area;
        }

        public void setArea(Object area) {
            this.area = area;
        }

        public Object getOpenDetail() {
            return openDetail;
        }

        public void setOpenDetail(Object openDetail) {
            this.openDetail = openDetail;
        }

        public String getOpenDate() {
            return openDate;
        }

        public void setOpenDate(String openDate) {
            this.openDate = openDate;
        }

        public String getIncomeDate() {
            return incomeDate;
        }

        public void setIncomeDate(String incomeDate) {
            this.incomeDate = incomeDate;
        }

        public String getPriceAvgStr() {
            return priceAvgStr;
        }

        public void setPriceAvgStr(String priceAvgStr) {
            this.priceAvgStr = priceAvgStr;
        }

        public String getOpenDateStr() {
            return openDateStr;
        }

        public void setOpenDateStr(String openDateStr) {
            this.openDateStr = openDateStr;
        }

        public String getIncomeDateStr() {
            return incomeDateStr;
        }

        public void setIncomeDateStr(String incomeDateStr) {
            this.incomeDateStr = incomeDateStr;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getBuildAreaStr() {
            return buildAreaStr;
        }

        public void setBuildAreaStr(String buildAreaStr) {
            this.buildAreaStr = buildAreaStr;
        }

        public int getCarNum() {
            return carNum;
        }

        public void setCarNum(int carNum) {
            this.carNum = carNum;
        }

        public int getCarDownNum() {
            return carDownNum;
        }

        public void setCarDownNum(int carDownNum) {
            this.carDownNum = carDownNum;
        }

        public int getCollectionCount() {
            return collectionCount;
        }

        public void setCollectionCount(int collectionCount) {
            this.collectionCount = collectionCount;
        }

        /**
         * Returns the int as stored. Callers that treat it as a yes/no value decide for themselves
         * which numbers count as set, because this class applies no rule.
         */
        public int getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(int isCollection) {
            this.isCollection = isCollection;
        }

        public String getF_Huxing_Min() {
            return f_Huxing_Min;
        }

        public void setF_Huxing_Min(String f_Huxing_Min) {
            this.f_Huxing_Min = f_Huxing_Min;
        }

        public Object getF_Huxing_Max() {
            return f_Huxing_Max;
        }

        public void setF_Huxing_Max(Object f_Huxing_Max) {
            this.f_Huxing_Max = f_Huxing_Max;
        }

        public Object getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(Object priceUnit) {
            this.priceUnit = priceUnit;
        }

        public Object getFloor() {
            return floor;
        }

        public void setFloor(Object floor) {
            this.floor = floor;
        }

        public Object getPingYin() {
            return pingYin;
        }

        public void setPingYin(Object pingYin) {
            this.pingYin = pingYin;
        }

        public Object getCarDownNums() {
            return carDownNums;
        }

        public void setCarDownNums(Object carDownNums) {
            this.carDownNums = carDownNums;
        }

        /**
         * Returns the list of TagelistBean, not the String list held by tagList. Mixing up the two
         * getters yields a different element type and possibly null.
         */
        public List<TagelistBean> getTagelist() {
            return tagelist;
        }

        public void setTagelist(List<TagelistBean> tagelist) {
            this.tagelist = tagelist;
        }

        public String getF_Traffic() {
            return f_Traffic;
        }

        public void setF_Traffic(String f_Traffic) {
            this.f_Traffic = f_Traffic;
        }

        public Object getKfLineList() {
            return kfLineList;
        }

        public void setKfLineList(Object kfLineList) {
            this.kfLineList = kfLineList;
        }

        public String getF_Hospital() {
            return f_Hospital;
        }

        public void setF_Hospital(String f_Hospital) {
            this.f_Hospital = f_Hospital;
        }

        public String getF_Utilites() {
            return f_Utilites;
        }

        public void setF_Utilites(String f_Utilites) {
            this.f_Utilites = f_Utilites;
        }

        public String getF_School() {
            return f_School;
        }

        public void setF_School(String f_School) {
            this.f_School = f_School;
        }

        public String getF_GouWuZhongXin() {
            return f_GouWuZhongXin;
        }

        public void setF_GouWuZhongXin(String f_GouWuZhongXin) {
            this.f_GouWuZhongXin = f_GouWuZhongXin;
        }

        public Object getF_Bank() {
            return f_Bank;
        }

        public void setF_Bank(Object f_Bank) {
            this.f_Bank = f_Bank;
        }

        public String getF_Nursery() {
            return f_Nursery;
        }

        public void setF_Nursery(String f_Nursery) {
            this.f_Nursery = f_Nursery;
        }

        public Object getF_Post() {
            return f_Post;
        }

        public void setF_Post(Object f_Post) {
            this.f_Post = f_Post;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        /**
         * status is an int while statusName is a separate String. Setting one does not update the
         * other, so the two can disagree.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getBmCount() {
            return bmCount;
        }

        public void setBmCount(int bmCount) {
            this.bmCount = bmCount;
        }

        public int getRedMoney() {
            return redMoney;
        }

        public void setRedMoney(int redMoney) {
            this.redMoney = redMoney;
        }

        public int getKfJinTie() {
            return kfJinTie;
        }

        public void setKfJinTie(int kfJinTie) {
            this.kfJinTie = kfJinTie;
        }

        public String getFeatureInfo() {
            return featureInfo;
        }

        public void setFeatureInfo(String featureInfo) {
            this.featureInfo = featureInfo;
        }

        public String getYuYueBeginTime() {
            return yuYueBeginTime;
        }

        public void setYuYueBeginTime(String yuYueBeginTime) {
            this.yuYueBeginTime = yuYueBeginTime;
        }

        public String getYuYueEndTime() {
            return yuYueEndTime;
        }

        public void setYuYueEndTime(String yuYueEndTime) {
            this.yuYueEndTime = yuYueEndTime;
        }

        public int getIsYuYueBaoMing() {
            return isYuYueBaoMing;
        }

        public void setIsYuYueBaoMing(int isYuYueBaoMing) {
            this.isYuYueBaoMing = isYuYueBaoMing;
        }

        public int getIsDingYue() {
            return isDingYue;
        }

        public void setIsDingYue(int isDingYue) {
            this.isDingYue = isDingYue;
        }

        public int getIsActivity() {
            return isActivity;
        }

        public void setIsActivity(int isActivity) {
            this.isActivity = isActivity;
        }

        public int getHasOnPrice() {
            return hasOnPrice;
        }

        public void setHasOnPrice(int hasOnPrice) {
            this.hasOnPrice = hasOnPrice;
        }

        public Object getNewsModel() {
            return newsModel;
        }

        public void setNewsModel(Object newsModel) {
            this.newsModel = newsModel;
        }

        public String getDiscountInfo() {
            return discountInfo;
        }

        public void setDiscountInfo(String discountInfo) {
            this.discountInfo = discountInfo;
        }

        public String getRedMoneyIntro() {
            return redMoneyIntro;
        }

        public void setRedMoneyIntro(String redMoneyIntro) {
            this.redMoneyIntro = redMoneyIntro;
        }

        public String getDiscountMoney() {
            return discountMoney;
        }

        public void setDiscountMoney(String discountMoney) {
            this.discountMoney = discountMoney;
        }

        public int getDiscountBmCount() {
            return discountBmCount;
        }

        public void setDiscountBmCount(int discountBmCount) {
            this.discountBmCount = discountBmCount;
        }

        public String getDiscountBeginTime() {
            return discountBeginTime;
        }

        public void setDiscountBeginTime(String discountBeginTime) {
            this.discountBeginTime = discountBeginTime;
        }

        public String getDiscountEndTime() {
            return discountEndTime;
        }

        public void setDiscountEndTime(String discountEndTime) {
            this.discountEndTime = discountEndTime;
        }

        /**
         * Holds a single private tagName with no accessor declared in this class. It implements
         * Serializable so a tagelist containing these beans can be written along with
         * ResponseBean.
         */
        public static class TagelistBean implements Serializable {
            private String tagName;
        }
    }
}
