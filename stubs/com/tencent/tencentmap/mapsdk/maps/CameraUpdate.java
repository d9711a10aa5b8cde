// Stand-in for com.tencent.tencentmap.mapsdk.maps.CameraUpdate of the Tencent map SDK: a camera move
// built by CameraUpdateFactory, which TencentMap.moveCamera applies to the map's camera position.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        /** The camera position after the move, for a map of the given size in pixels. */
        CameraPosition apply(CameraPosition current, int width, int height, float density);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
