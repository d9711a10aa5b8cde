// Stand-in for com.tencent.tencentmap.mapsdk.maps.TencentMap of the Tencent map SDK (the SDK's AAR
// loads native code and is not part of the build). One per MapView (MapView.getMap). It draws no map
// but keeps the camera position, the markers and polylines, and calls the listeners: the
// InfoWindowAdapter when a marker's info window is shown (the view it returns is placed in the
// MapView above the marker), the info-window click listener when that view is clicked, the camera
// listener after each camera move, and the map-loaded callbacks once the MapView is attached.
// Listeners are called on the main thread, after the call that caused them, as the SDK does.
package com.tencent.tencentmap.mapsdk.maps;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TencentMap {
    static final int TILE_SIZE = 256;
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        void onInfoWindowClickLocation(int width, int height, int x, int y);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    /** Info windows on screen, in the order they were shown. */
    final Map<Marker, View> infoWindows = new LinkedHashMap<>();
    private final List<OnMapLoadedCallback> loadedCallbacks = new ArrayList<>();
    private boolean loaded;
    private boolean multipleInfoWindows;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraChangeListener cameraChangeListener;

    TencentMap(MapView mapView) {
        this.mapView = mapView;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.move.apply(cameraPosition, mapView.getWidth(), mapView.getHeight(),
                mapView.getResources().getDisplayMetrics().density);
        mapView.requestLayout();
        final CameraPosition moved = cameraPosition;
        // The listener is looked up when the move is reported, so one set right after the call
        // hears of it, as with the SDK.
        mainHandler.post(() -> {
            OnCameraChangeListener listener = cameraChangeListener;
            if (listener != null) {
                listener.onCameraChange(moved);
                listener.onCameraChangeFinished(moved);
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options) {
            @Override
            protected void onShowInfoWindow() {
                TencentMap.this.showInfoWindow(this);
            }

            @Override
            protected void onRemove() {
                markers.remove(this);
                TencentMap.this.hideInfoWindow(this);
            }
        };
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options) {
        };
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker (they report isRemoved() from then on), info window and polyline. */
    public void clearAllOverlays() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        polylines.clear();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    /** With false (the default) showing one marker's info window hides the others. */
    public void enableMultipleInfowindow(boolean enable) {
        multipleInfoWindows = enable;
    }

    /** Called once the map has loaded: after the MapView is attached to a window. */
    public void addOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (loaded) {
            mainHandler.post(callback::onMapLoaded);
        } else {
            loadedCallbacks.add(callback);
        }
    }

    void onLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (OnMapLoadedCallback callback : loadedCallbacks) {
            callback.onMapLoaded();
        }
        loadedCallbacks.clear();
    }

    void onDestroy() {
        clearAllOverlays();
        loadedCallbacks.clear();
        cameraChangeListener = null;
        infoWindowClickListener = null;
        infoWindowAdapter = null;
    }

    /** The adapter's window view, else its contents view; without an adapter there is nothing to show. */
    @SuppressLint("ClickableViewAccessibility")
    private void showInfoWindow(final Marker marker) {
        hideInfoWindow(marker);
        if (!multipleInfoWindows) {
            for (Marker other : new ArrayList<>(infoWindows.keySet())) {
                hideInfoWindow(other);
            }
        }
        if (infoWindowAdapter == null) {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view == null) {
            return;
        }
        final float[] touch = new float[2];
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touch[0] = event.getX();
                touch[1] = event.getY();
            }
            return false;
        });
        view.setOnClickListener(v -> {
            OnInfoWindowClickListener listener = infoWindowClickListener;
            if (listener != null && marker.isClickable()) {
                listener.onInfoWindowClick(marker);
                listener.onInfoWindowClickLocation(v.getWidth(), v.getHeight(), (int) touch[0], (int) touch[1]);
            }
        });
        infoWindows.put(marker, view);
        mapView.addInfoWindow(view);
    }

    private void hideInfoWindow(Marker marker) {
        View view = infoWindows.remove(marker);
        if (view != null) {
            mapView.removeInfoWindow(view);
        }
    }

    /** Screen position in pixels of a point, for a view of the given size, at the current camera. */
    float[] toScreen(LatLng point, int width, int height) {
        double scale = TILE_SIZE * mapView.getResources().getDisplayMetrics().density
                * Math.pow(2, cameraPosition.zoom);
        LatLng target = cameraPosition.target;
        return new float[]{
                (float) (width / 2.0 + (worldX(point.longitude) - worldX(target.longitude)) * scale),
                (float) (height / 2.0 + (worldY(point.latitude) - worldY(target.latitude)) * scale)};
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Web Mercator: longitude to 0..1 across the world. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Web Mercator: latitude to 0..1 from the north edge. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitudeOf(double worldX) {
        return worldX * 360.0 - 180.0;
    }

    static double latitudeOf(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
