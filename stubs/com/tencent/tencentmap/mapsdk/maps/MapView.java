// Stand-in for com.tencent.tencentmap.mapsdk.maps.MapView of the Tencent map SDK (whose class loads
// the native map engine and is not part of the build): a FrameLayout that draws no map. It owns one
// TencentMap (getMap) and shows the info-window views of that map's markers, each centred above its
// marker's projected position at the current camera. The map counts as loaded once the view is
// attached to a window; onDestroy drops the overlays and listeners.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.Map;

public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        return map;
    }

    // There is no map engine to start, pause or stop: these lifecycle calls have nothing to do.
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
        map.onDestroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(map::onLoaded);
    }

    void addInfoWindow(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void removeInfoWindow(View view) {
        removeView(view);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<Marker, View> entry : map.infoWindows.entrySet()) {
            View view = entry.getValue();
            float[] point = map.toScreen(entry.getKey().getPosition(), getWidth(), getHeight());
            int x = Math.round(point[0]) - view.getMeasuredWidth() / 2;
            int y = Math.round(point[1]) - view.getMeasuredHeight();
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
    }
}
