// Stand-in for com.tencent.tencentmap.mapsdk.maps.model.Marker of the Tencent map SDK: a point on the
// map with its icon, tag and info window. The map that created it (TencentMap.addMarker) supplies the
// info window and removal through the two protected hooks.
package com.tencent.tencentmap.mapsdk.maps.model;

public abstract class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final boolean flat;
    private final int level;
    private Object tag;
    private boolean clickable = true;
    private boolean removed;

    protected Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        flat = options.flat;
        level = options.level;
        tag = options.tag;
    }

    /** Asks the map to show (or, when already shown, rebuild) this marker's info window. */
    protected abstract void onShowInfoWindow();

    /** Asks the map to drop this marker and its info window. */
    protected abstract void onRemove();

    public LatLng getPosition() {
        return position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void showInfoWindow() {
        if (!removed) {
            onShowInfoWindow();
        }
    }

    /** Rebuilds the info window from the map's InfoWindowAdapter, so it shows the marker's new state. */
    public void refreshInfoWindow() {
        if (!removed) {
            onShowInfoWindow();
        }
    }

    public void remove() {
        if (!removed) {
            removed = true;
            onRemove();
        }
    }

    public boolean isRemoved() {
        return removed;
    }
}
