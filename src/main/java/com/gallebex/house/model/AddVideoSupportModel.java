/*
 * Request body naming the video to like or favourite, as a source id and a source type. Both are
 * plain strings, null until set.
 */
package com.gallebex.house.model;

import java.io.Serializable;

/**
 * 视频点赞 / 收藏请求
 */
public class AddVideoSupportModel implements Serializable {

    private String sourceId;
    /**
     * No default type is assigned, and the setter does not check the value.
     */
    private String sourceType;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
