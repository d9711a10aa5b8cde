/*
 * Plain public-field record with nested CompanyInfoBean, FileData and FileBean types; fileInfo
 * groups FileBean lists under a type and name. The nested FileBean shadows the package's
 * Parcelable FileBean inside this class, so references here get the version with int width and
 * height.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 装修案例
 */
public class FurnishingModel implements Serializable {

    public String id;
    public String title;
    public String banner;
    /**
     * Strings in a list kept apart from banner; nothing keeps the two in step.
     */
    public List<String> bannerInfo;
    public String house_type;
    public String room;
    public String living_room;
    public String toilet;
    public String acreage;
    public String price;
    public String views;
    public String info;
    public String contact_name;
    public String contact_mobile;
    public String contact_avatar;
    public String contact_company;
    public CompanyInfoBean companyInfo;
    public List<FileData> fileInfo;

    public static class CompanyInfoBean implements Serializable {

        public String logo;
        public String name;
        public String address;
        public String level;
        /**
         * Coordinates as text; parse both before use.
         */
        public String lat;
        public String lng;
    }

    public static class FileData implements Serializable {

        public String type;
        public List<FileBean> value;
        public String name;
    }

    public static class FileBean implements Serializable {

        public String url;
        public int width;
        public int height;
    }
}
