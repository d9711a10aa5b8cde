/*
 * Response type that inherits the HouseBaseResponse fields; its data is a list of FilterModel that
 * is kept by reference and is null until set.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.util.List;

public class FilterBean extends HouseBaseResponse {

    private List<FilterModel> data;

    public List<FilterModel> getData() {
        return data;
    }

    public void setData(List<FilterModel> data) {
        this.data = data;
    }
}
