package com.gallebex.house.model;

import java.util.List;

/**
 * Shares most keys with AddHouseInfoPostBean and adds contactName, payType, mobile and rentType.
 */
public class AddRentHouseInfoPostBean {

    /**
     * acreage : 10
     * address : 福建省厦门市集美区杏林街道
     * average_price : 12000
     * city : 1111
     * code : 111
     * estate_id :
     * estate_name :
     * floor :
     * house_type : dddd
     * id :
     * img : /wwwroot/headImg/745575512551424001.jpg
     * info : 描述...
     * lat : 24.60660600080217
     * living_room : 111
     * lng : 117.96589806001423
     * ordid : 0
     * orientations : 北
     * price : 222
     * ratio : 1
     * rec_position : 1
     * remark : 备注...
     * renovation : 毛坯
     * room : 1
     * status : 1
     * supporting : 地铁口,学校,商场,超市
     * tags :
     * timeout : 0
     * title : 阿斯蒂
     * toilet : 1
     * total_floor :
     * video :
     */
    public String acreage;
    public String address;
    public String average_price;
    public String city;
    public String code;
    public String estate_id;
    public String estate_name;
    public String floor;
    public String house_type;
    public String id;
    public String img;
    public String info;
    public String lat;
    public String living_room;
    public String lng;
    public String ordid;
    public String orientations;
    /**
     * All values are strings. For example, price 222 and average_price 12000 in the sample arrive
     * as text.
     */
    public String price;
    public String ratio;
    public String rec_position;
    public String remark;
    public String renovation;
    public String room;
    public String status;
    public String supporting;
    public String tags;
    public String timeout;
    public String title;
    public String toilet;
    public String total_floor;
    public String video;
    public String contactName;
    public String payType;
    public String mobile;
    public String rentType;
    public String agent_id;
    public String pano_url;
    /**
     * fileInfo starts as null, so a caller must create the list before adding entries.
     */
    public List<FileInfo> fileInfo;

    public static class FileInfo {
        public String url;
        public String title;
    }
}
