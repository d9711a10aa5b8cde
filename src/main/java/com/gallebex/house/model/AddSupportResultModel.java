/*
 * Typed response for a like or favorite action, built on HouseBaseResponse, whose data holds a
 * single message string.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 点赞 / 收藏结果
 */
public class AddSupportResultModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * The JSON key msg is read into the field msgX through the annotation.
         */
        @SerializedName("msg")
        public String msgX;
    }
}
