/*
 * Carries an adviser's phone and user id in `data`, alongside the `HouseBaseResponse` fields.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;

/**
 * 置业顾问信息
 */
public class UserForExpertModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both values are private Strings with pass-through accessors. `data` itself is null until
     * set, so check it before calling `getTel` or `getExpertUserId`.
     */
    public static class DataBean implements Serializable {

        private String tel;
        private String expertUserId;

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getExpertUserId() {
            return expertUserId;
        }

        public void setExpertUserId(String expertUserId) {
            this.expertUserId = expertUserId;
        }
    }
}
