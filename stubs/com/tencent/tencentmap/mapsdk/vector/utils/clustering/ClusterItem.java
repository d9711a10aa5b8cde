// Stand-in for com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterItem of the Tencent map
// utilities: an item the ClusterManager groups by position.
package com.tencent.tencentmap.mapsdk.vector.utils.clustering;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
