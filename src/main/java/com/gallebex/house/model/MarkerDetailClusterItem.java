/*
 * Wraps one HouseTypeListModel.ResponseBean as a Tencent map cluster item. Its position is a
 * LatLng built once from the constructor's lat and lng.
 */
package com.gallebex.house.model;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterItem;

public class MarkerDetailClusterItem implements ClusterItem {
    private final LatLng mLatLng;
    private HouseTypeListModel.ResponseBean responseBean;


    public MarkerDetailClusterItem(double lat, double lng, HouseTypeListModel.ResponseBean responseBean) {
        mLatLng = new LatLng(lat, lng);
        this.responseBean = responseBean;
    }


    public HouseTypeListModel.ResponseBean getResponseBean() {
        return responseBean;
    }

    public void setResponseBean(HouseTypeListModel.ResponseBean responseBean) {
        this.responseBean = responseBean;
    }

    /**
     * Returns the same final LatLng on every call. Replacing the bean leaves the position
     * unchanged.
     */
    @Override
    public LatLng getPosition() {
        return mLatLng;
    }
}
