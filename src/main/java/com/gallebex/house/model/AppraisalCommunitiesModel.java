/*
 * Response that carries the community names offered for appraisal as a plain list of strings,
 * alongside the shared house response fields.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

/**
 * 估价小区名称列表
 */
public class AppraisalCommunitiesModel extends HouseBaseResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
