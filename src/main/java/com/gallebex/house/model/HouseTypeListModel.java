/*
 * Holds one page of list results: the inherited HouseBaseResponse part, a list of ResponseBean
 * entries and a separate totalsize count. Each ResponseBean is a flat record of text, counters,
 * lists and loosely typed values for one entry. Its getters and setters store and return what they
 * are given, with no checks or conversion. Nothing here fills the objects or ties fields to each
 * other, so whoever populates them decides which fields are set and how they agree.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

public class HouseTypeListModel extends HouseBaseResponse {

  /**
   * Null until setResponse is called; the getter hands back the same list object, so changes made
   * through it change this model.
   */
  private List<ResponseBean> response;
  /**
   * Kept apart from response: nothing here keeps it equal to response.size(), so a page holding 10
   * entries can just as well carry a totalsize of 57 or of 0.
   */
  private int totalsize;

  public List<ResponseBean> getResponse() {
    return response;
  }

  public void setResponse(List<ResponseBean> response) {
    this.response = response;
  }

  public int getTotalsize() {
    return totalsize;
  }

  public void setTotalsize(int totalsize) {
    this.totalsize = totalsize;
  }

  /**
   * Static nested, so entries can be created without an enclosing HouseTypeListModel instance.
   */
  public static class ResponseBean {

    private String address;
    private String bigArea;
    private String bigPicPath;
    private String buildArea2;
    /**
     * Primitive int counters such as this one read as 0 when never set, so a missing value looks
     * the same as a real zero.
     */
    private int commentCount;
    private String dicountBmCount;
    private String discountMoney;
    private String districtCode;
    private String districtName;
    /**
     * Typed Object, like news, vr and yuYueBeginTime: whatever was stored comes back unchanged,
     * and readers must check its runtime type before casting or a ClassCastException follows.
     */
    private Object expertUserList;
    private String featureInfo;
    private int hitCount;
    private String houseType;
    /**
     * Held as int rather than boolean, as is isVideo; this class gives no meaning to any value, so
     * the reader decides how 0, 1 or other numbers are read.
     */
    private int isMoney;
    private int isVideo;
    private String kfJinTie;
    /**
     * Coordinates are kept as text, as is lng; turning them into numbers is the reader's job, and
     * Double.parseDouble throws NumberFormatException on an empty or non-numeric string.
     */
    private String lat;
    private String lng;
    private int louPanId;
    private String louPanName;
    /**
     * Stored by reference, as is tagList: the setter keeps the caller's list, so later changes to
     * that list show through this entry, and null stays null.
     */
    private List<String> louPanType;
    private String loupanImage;
    private Object news;
    /**
     * priceAvg, priceUnit and priceAvgAndUnitStr are independent fields; setting priceAvg does not
     * update priceAvgAndUnitStr, so code that shows one and edits another can display mismatched
     * prices.
     */
    private String priceAvg;
    private String priceAvgAndUnitStr;
    private String priceUnit;
    private String redMoney;
    private String redMoneyIntro;
    private String regionCode;
    private String regionName;
    private int selectCount;
    private int selectSyDay;
    private int shopId;
    private String showPrice;
    private String smallArea;
    private String smallPicPath;
    /**
     * Only stored; nothing in this class sorts entries by it, so ordering a list by sortIndex is
     * up to the caller.
     */
    private int sortIndex;
    private int status;
    private String statusName;
    private List<String> tagList;
    private String totalPrice;
    private Object vr;
    /**
     * weekHitCount, xcxHitCount and hitCount are separate counters; no getter sums or derives one
     * from another.
     */
    private int weekHitCount;
    private int xcxHitCount;
    private Object yuYueBeginTime;
    /**
     * The field name starts with is, but the accessors are isTuiJian and setTuiJian, so bean
     * introspection sees a property named tuiJian while reflection on fields sees isTuiJian; tools
     * going by properties and tools going by fields see different names.
     */
    private boolean isTuiJian;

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

    public int getWeekHitCount() {
      return weekHitCount;
    }

    public void setWeekHitCount(int weekHitCount) {
      this.weekHitCount = weekHitCount;
    }

    public int getSelectCount() {
      return selectCount;
    }

    public void setSelectCount(int selectCount) {
      this.selectCount = selectCount;
    }

    public int getSelectSyDay() {
      return selectSyDay;
    }

    public void setSelectSyDay(int selectSyDay) {
      this.selectSyDay = selectSyDay;
    }

    public boolean isTuiJian() {
      return isTuiJian;
    }

    /**
     * The parameter name differs from the field name, which is why the assignment needs no this
     * prefix.
     */
    public void setTuiJian(boolean tuiJian) {
      isTuiJian = tuiJian;
    }

    public int getIsVideo() {
      return isVideo;
    }

    public void setIsVideo(int isVideo) {
      this.isVideo = isVideo;
    }

    public Object getNews() {
      return news;
    }

    public void setNews(Object news) {
      this.news = news;
    }

    public Object getYuYueBeginTime() {
      return yuYueBeginTime;
    }

    public void setYuYueBeginTime(Object yuYueBeginTime) {
      this.yuYueBeginTime = yuYueBeginTime;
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

    public String getFeatureInfo() {
      return featureInfo;
    }

    public void setFeatureInfo(String featureInfo) {
      this.featureInfo = featureInfo;
    }

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public String getKfJinTie() {
      return kfJinTie;
    }

    public void setKfJinTie(String kfJinTie) {
      this.kfJinTie = kfJinTie;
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

    public Object getVr() {
      return vr;
    }

    public void setVr(Object vr) {
      this.vr = vr;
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

    public String getShowPrice() {
      return showPrice;
    }

    public void setShowPrice(String showPrice) {
      this.showPrice = showPrice;
    }
  }
}
