/*
 * Serializable bundle of community facts: fees, ratios, areas, property rights, parking, building
 * type, developer, property company and planned households. Each value is a private String behind
 * paired getters and setters, with no parsing or checking. It is passed around as one unit, so
 * adding a field here means adding its accessor pair too.
 */
package com.gallebex.house.model;

import java.io.Serializable;

public class CommunityDataInfoBean implements Serializable {

    /**
     * property_fee : 80
     * volume_ratio : 3
     * building_type : 高层（> 12层）
     * area_build : 13
     * property_right : 70年
     * parking_space :
     * property_type : 高层
     * developer :
     * area_covered : 13.14
     * greening_rate : 30
     * property_company : 新中原地产
     * plan_number : 1234567890
     */

    private String property_fee;//物业费
    private String volume_ratio;//容积率
    /**
     * Values such as "13" or "13.14" may include decimals, so parse them as decimals, not
     * integers.
     */
    private String area_build;//建筑面积
    private String property_right;//产权
    /**
     * The sample leaves this blank, so an empty string is an expected value, not an error.
     */
    private String parking_space;//车位
    private String building_type;//建筑类型  多层 高层
    private String area_covered;//占地面积
    private String greening_rate;//绿化率
    /**
     * Also blank in the sample; treat empty as unknown.
     */
    private String developer;//开发商
    private String property_company;//物业公司
    private String property_type;//物业类型
    /**
     * A count kept as a string; large values such as "1234567890" do not fit in an int, so use a
     * long when parsing.
     */
    private String plan_number;//规划户数

    public String getProperty_fee() {
        return property_fee;
    }

    public void setProperty_fee(String property_fee) {
        this.property_fee = property_fee;
    }

    public String getVolume_ratio() {
        return volume_ratio;
    }

    public void setVolume_ratio(String volume_ratio) {
        this.volume_ratio = volume_ratio;
    }

    public String getArea_build() {
        return area_build;
    }

    public void setArea_build(String area_build) {
        this.area_build = area_build;
    }

    public String getProperty_right() {
        return property_right;
    }

    public void setProperty_right(String property_right) {
        this.property_right = property_right;
    }

    public String getParking_space() {
        return parking_space;
    }

    public void setParking_space(String parking_space) {
        this.parking_space = parking_space;
    }

    public String getProperty_type() {
        return property_type;
    }

    public void setProperty_type(String property_type) {
        this.property_type = property_type;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getArea_covered() {
        return area_covered;
    }

    public void setArea_covered(String area_covered) {
        this.area_covered = area_covered;
    }

    public String getGreening_rate() {
        return greening_rate;
    }

    public void setGreening_rate(String greening_rate) {
        this.greening_rate = greening_rate;
    }

    public String getProperty_company() {
        return property_company;
    }

    public void setProperty_company(String property_company) {
        this.property_company = property_company;
    }

    public String getPlan_number() {
        return plan_number;
    }

    public void setPlan_number(String plan_number) {
        this.plan_number = plan_number;
    }

    /**
     * These accessors sit at the end, apart from the field's position in the list above.
     */
    public String getBuilding_type() {
        return building_type;
    }

    public void setBuilding_type(String building_type) {
        this.building_type = building_type;
    }
}
