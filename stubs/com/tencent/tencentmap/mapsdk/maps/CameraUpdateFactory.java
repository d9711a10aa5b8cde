// Stand-in for com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory of the Tencent map SDK: builds
// camera moves to a position, a point (keeping the zoom) or a point and zoom, and moves that fit a
// LatLngBounds into the map view (Web Mercator projection, as the SDK uses).
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((current, width, height, density) -> position);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate((current, width, height, density) ->
                new CameraPosition(target, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((current, width, height, density) ->
                new CameraPosition(target, TencentMap.clampZoom(zoom), current.tilt, current.bearing));
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the view less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((current, width, height, density) -> {
            double x1 = TencentMap.worldX(bounds.southwest.longitude);
            double x2 = TencentMap.worldX(bounds.northeast.longitude);
            double y1 = TencentMap.worldY(bounds.northeast.latitude);
            double y2 = TencentMap.worldY(bounds.southwest.latitude);
            LatLng center = new LatLng(TencentMap.latitudeOf((y1 + y2) / 2), TencentMap.longitudeOf((x1 + x2) / 2));
            return new CameraPosition(center, fitZoom(current, x2 - x1, y2 - y1, width, height, density, padding),
                    current.tilt, current.bearing);
        });
    }

    /** Keeps the given centre and takes the largest zoom at which the bounds fit around it. */
    public static CameraUpdate newLatLngBoundsWithMapCenter(final LatLngBounds bounds, final LatLng center, final int padding) {
        return new CameraUpdate((current, width, height, density) -> {
            double cx = TencentMap.worldX(center.longitude);
            double cy = TencentMap.worldY(center.latitude);
            double spanX = 2 * Math.max(Math.abs(cx - TencentMap.worldX(bounds.southwest.longitude)),
                    Math.abs(TencentMap.worldX(bounds.northeast.longitude) - cx));
            double spanY = 2 * Math.max(Math.abs(cy - TencentMap.worldY(bounds.northeast.latitude)),
                    Math.abs(TencentMap.worldY(bounds.southwest.latitude) - cy));
            return new CameraPosition(center, fitZoom(current, spanX, spanY, width, height, density, padding),
                    current.tilt, current.bearing);
        });
    }

    /**
     * spanX/spanY are in world units (0..1). A view that is not laid out yet has no room to fit
     * anything into, so the zoom stays as it is.
     */
    private static float fitZoom(CameraPosition current, double spanX, double spanY, int width, int height,
                                 float density, int padding) {
        double roomX = width - 2.0 * padding;
        double roomY = height - 2.0 * padding;
        if (roomX <= 0 || roomY <= 0) {
            return current.zoom;
        }
        double tile = TencentMap.TILE_SIZE * density;
        double scale = Math.min(spanX > 0 ? roomX / (spanX * tile) : Double.MAX_VALUE,
                spanY > 0 ? roomY / (spanY * tile) : Double.MAX_VALUE);
        return TencentMap.clampZoom((float) (Math.log(scale) / Math.log(2)));
    }
}
