/*
 * Carries a nickname and avatar URL in `data`. The nested `DataBean` has the same two fields as
 * `UserInfoBean` but is a separate type.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;

/**
 * 圈子用户信息
 */
public class UserInfoModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public String nickName;
        public String avatarUrl;
    }
}
