/*
 * Holds one post as public fields. Counts such as zans and replys are Strings, while shares, isTop
 * and isreal are ints and isExpired is a boolean.
 */
package com.gallebex.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 租房圈帖子
 */
public class RentTimeLineDetailModel implements Serializable {

    public String id;
    public String uid;
    public String xcxuid;
    public String nickName;
    public String avatar;
    public String content;
    public String addtime;
    public String site;
    public String lat;
    public String lng;
    public String tel;
    public String code;
    public String isPraise;
    public String isCollect;
    public String zans;
    public String replys;
    public int shares;
    public int isTop;
    public int isreal;
    public boolean isExpired;
    public List<TopicInfo> topicInfo;
    public List<FileInfoBean> fileInfo;

    /**
     * One attached file; type, url, width and height are all Strings, so the sizes need parsing
     * before any layout use.
     */
    public static class FileInfoBean implements Serializable {

        public String type;
        public String url;
        public String width;
        public String height;
    }
}
