// Stand-in for com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor of the Tencent map SDK: a
// marker icon, kept as the drawable resource id or the bitmap it was made from (see
// BitmapDescriptorFactory).
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
