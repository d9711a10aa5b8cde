/*
 * Record for one yushou entry, with boxed numeric fields for areas, counts, the year and an add
 * time, next to its name, address, region and developer. It also links to a HouseInfo and to one
 * YuShouResultBean.DataBean. Every field is read and written only through its getter and setter.
 * The class is Serializable, so an instance can be written as an object stream or passed as a
 * serialized extra.
 */
package com.gallebex.house.model;

import java.io.Serializable;

public class YuShouInfo implements Serializable{

    private Integer number;
    private String name;
    private String address;
    private String region;
    private Double pzArea;
    private Integer pzTaoshu;
    private String developer;
    private Double ksArea;
    private Integer ksTaoshu;
    /**
     * addTime is a boxed Long, so an absent value stays null instead of 0.
     */
    private Long addTime;
    private Double pzZzArea;
    private Integer pzZzTaoshu;
    /**
     * louPanId is declared as Object, so it accepts any value. Callers must check or cast its type
     * before using it.
     */
    private Object louPanId;
    private Integer yearNum;
    private Double areaTotal;
    private Integer houseNum;
    /**
     * saleRate, ysTaoshu and rgTaoshu are primitive ints. Unlike the boxed fields above, they read
     * as 0 when never set and can never be null.
     */
    private int saleRate;
    private int ysTaoshu;
    private int rgTaoshu;
    /**
     * Java serialization also writes the objects these fields reference. A non-null houseInfo or
     * yszList must itself be Serializable, or writeObject throws NotSerializableException.
     */
    private HouseInfo houseInfo;
    /**
     * yszList holds one YuShouResultBean.DataBean object, not a collection.
     */
    private YuShouResultBean.DataBean yszList;

    public int getRgTaoshu() {
        return rgTaoshu;
    }

    public void setRgTaoshu(int rgTaoshu) {
        this.rgTaoshu = rgTaoshu;
    }

    public int getYsTaoshu() {
        return ysTaoshu;
    }

    public void setYsTaoshu(int ysTaoshu) {
        this.ysTaoshu = ysTaoshu;
    }

    public int getSaleRate() {
        return saleRate;
    }

    public void setSaleRate(int saleRate) {
        this.saleRate = saleRate;
    }

    public HouseInfo getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(HouseInfo houseInfo) {
        this.houseInfo = houseInfo;
    }

    /**
     * getNumber and the other boxed getters return null when the value was never set. Assigning
     * that result to an int, long or double unboxes it and throws NullPointerException.
     */
    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Double getPzArea() {
        return pzArea;
    }

    public void setPzArea(Double pzArea) {
        this.pzArea = pzArea;
    }

    public Integer getPzTaoshu() {
        return pzTaoshu;
    }

    public void setPzTaoshu(Integer pzTaoshu) {
        this.pzTaoshu = pzTaoshu;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public Double getKsArea() {
        return ksArea;
    }

    public void setKsArea(Double ksArea) {
        this.ksArea = ksArea;
    }

    public Integer getKsTaoshu() {
        return ksTaoshu;
    }

    public void setKsTaoshu(Integer ksTaoshu) {
        this.ksTaoshu = ksTaoshu;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public Double getPzZzArea() {
        return pzZzArea;
    }

    public void setPzZzArea(Double pzZzArea) {
        this.pzZzArea = pzZzArea;
    }

    public Integer getPzZzTaoshu() {
        return pzZzTaoshu;
    }

    public void setPzZzTaoshu(Integer pzZzTaoshu) {
        this.pzZzTaoshu = pzZzTaoshu;
    }

    /**
     * Returns the stored Object as it is. For example, a String id must be cast back to String
     * before it is used as text.
     */
    public Object getLouPanId() {
        return louPanId;
    }

    public void setLouPanId(Object louPanId) {
        this.louPanId = louPanId;
    }

    public Integer getYearNum() {
        return yearNum;
    }

    public void setYearNum(Integer yearNum) {
        this.yearNum = yearNum;
    }

    public Double getAreaTotal() {
        return areaTotal;
    }

    public void setAreaTotal(Double areaTotal) {
        this.areaTotal = areaTotal;
    }

    public Integer getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(Integer houseNum) {
        this.houseNum = houseNum;
    }

    public YuShouResultBean.DataBean getYszList() {
        return yszList;
    }

    public void setYszList(YuShouResultBean.DataBean yszList) {
        this.yszList = yszList;
    }
}
