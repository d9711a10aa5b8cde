/*
 * Carries the winner list in `data`: a `DataBean` wrapping a private List of `WinUserModel`, with
 * no pagination.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 直播抽奖中奖名单
 */
public class WinUserListModel extends HouseBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private List<WinUserModel> list;

        /**
         * Returns the stored list itself. It is null until set, so callers must null-check it.
         */
        public List<WinUserModel> getList() {
            return list;
        }

        public void setList(List<WinUserModel> list) {
            this.list = list;
        }
    }
}
