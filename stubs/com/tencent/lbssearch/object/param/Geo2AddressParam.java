// Stand-in for com.tencent.lbssearch.object.param.Geo2AddressParam of the Tencent map SDK: a point to
// reverse-geocode.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Geo2AddressParam {
    final LatLng location;

    public Geo2AddressParam(LatLng location) {
        this.location = location;
    }
}
