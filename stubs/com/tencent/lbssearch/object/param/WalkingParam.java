// Stand-in for com.tencent.lbssearch.object.param.WalkingParam of the Tencent map SDK: the two ends of a
// walking route to plan.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class WalkingParam {
    LatLng from;
    LatLng to;

    public WalkingParam from(LatLng from) {
        this.from = from;
        return this;
    }

    public WalkingParam to(LatLng to) {
        this.to = to;
        return this;
    }
}
