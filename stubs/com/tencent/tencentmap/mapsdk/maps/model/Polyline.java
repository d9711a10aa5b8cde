// Stand-in for com.tencent.tencentmap.mapsdk.maps.model.Polyline of the Tencent map SDK: a line kept by
// the map (TencentMap.addPolyline), with a copy of the points and style it was made from.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public abstract class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final int borderColor;
    private final float borderWidth;
    private final boolean lineCap;

    protected Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        borderColor = options.borderColor;
        borderWidth = options.borderWidth;
        lineCap = options.lineCap;
    }
}
