package com.gallebex.house.model;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterItem;

/**
 * A map marker for one area of the area statistics (FindRoomMapModel). The position is fixed at
 * construction.
 */
public class MarkerClusterItem implements ClusterItem {
    private final LatLng mLatLng;
    private final FindRoomMapModel.ResponseBean responseBean;

    public MarkerClusterItem(double lat, double lng, FindRoomMapModel.ResponseBean responseBean) {
        mLatLng = new LatLng(lat, lng);
        this.responseBean = responseBean;
    }

    public FindRoomMapModel.ResponseBean getResponseBean() {
        return responseBean;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }
}
