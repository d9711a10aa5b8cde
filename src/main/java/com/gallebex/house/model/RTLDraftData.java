/*
 * Holds every value of an unfinished post as public fields, from text and location to LocalMedia
 * image and video lists.
 */
package com.gallebex.house.model;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.List;

/**
 * 租房圈发布草稿（以 JSON 存在偏好设置里）
 */
public class RTLDraftData implements Serializable {

    public String uid;
    public String nickname;
    public String content;
    public String address;
    /**
     * The coordinates are doubles here, while the listing models keep lat and lng as Strings.
     */
    public double resultLat;
    public double resultLng;
    public String topicId;
    public String topicName;
    public String typeId;
    public String cycleTime;
    public String phone;
    public String houseCode;
    public String date;
    public boolean isTop;
    public List<LocalMedia> localImageList;
    public List<LocalMedia> localVideoList;
    public int takePhotoType;
    public int fileType;
}
