// Stand-in for com.tencent.tencentmap.mapsdk.vector.utils.clustering.Cluster of the Tencent map
// utilities: a group of nearby items, at the mean of their positions.
package com.tencent.tencentmap.mapsdk.vector.utils.clustering;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
