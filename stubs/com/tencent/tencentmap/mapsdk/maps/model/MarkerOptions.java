// Stand-in for com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions of the Tencent map SDK: the
// settings a Marker is created from (TencentMap.addMarker).
package com.tencent.tencentmap.mapsdk.maps.model;

public final class MarkerOptions {
    final LatLng position;
    BitmapDescriptor icon;
    boolean flat;
    Object tag;
    int level;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Whether the marker lies flat on the map instead of facing the viewer. */
    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Drawing level among overlays. */
    public MarkerOptions level(int level) {
        this.level = level;
        return this;
    }
}
