package com.gallebex.house.model;

import java.util.List;

/**
 * Field names mirror the snake_case keys in the sample below. Every value is a String, numbers
 * included.
 */
public class AddHouseInfoPostBean {
    /**
     * acreage : 10
     * address : 福建省厦门市集美区杏林街道
     * average_price : 0
     * city : 厦门
     * code : 350211
     * estate_id :
     * estate_name :
     * floor : 20
     * house_type : 2开间
     * id :
     * img : /wwwroot/headImg/745575512551424001.jpg
     * info : 描述...
     * lat : 24.60660600080217
     * living_room : 9
     * lng : 117.96589806001423
     * ordid : 0
     * orientations : 北
     * price : 9
     * ratio : 130
     * rec_position : 0
     * remark : 备注...
     * renovation : 毛坯
     * room : 2
     * status : 0
     * supporting : 地铁口,学校,商场,超市
     * tags :
     * timeout : 0
     * title : 阿萨德
     * toilet : 1
     * total_floor : 50
     * user_type : 1
     * video : 腾讯云视频fileId
     */
    public String acreage;
    public String address;
    public String average_price;
    public String city;
    public String code;
    public String house_type;
    public String img;
    public String info;
    /**
     * lat and lng are text, so a value like 24.60660600080217 keeps all its digits.
     */
    public String lat;
    public String living_room;
    public String lng;
    public String ordid;
    public String orientations;
    /**
     * price and average_price are text too, for example 9 and 0 in the sample. Parse them before
     * any arithmetic.
     */
    public String price;
    public String ratio;
    public String remark;
    public String renovation;
    public String room;
    public String status;
    public String timeout;
    public String title;
    public String toilet;
    public String total_floor;
    public String video;
    /**
     * agent_id, broker_id, contactMobile, contactName and pano_url do not appear in the sample
     * above.
     */
    public String agent_id;
    public String rec_position;
    public String floor;
    public String tags;
    public String id;
    public String estate_id;
    public String estate_name;
    public String supporting;
    /**
     * fileInfo starts as null here, unlike the pre-filled list in AddCommunityPostBean.
     */
    public List<FileInfo> fileInfo;
    public String contactMobile;
    public String contactName;
    public String pano_url;
    public String broker_id;
    public String user_type;

    /**
     * Same shape as AddRentHouseInfoPostBean.FileInfo, but a separate type, so the two cannot be
     * swapped.
     */
    public static class FileInfo{
        public String url;
        public String title;
    }
}
