/*
 * Butter Knife view binding for RTLMapActivity. The constructors look up the search box, locate
 * button, map view and result list by id in the given view, which defaults to the window's decor
 * view, and assign them to the activity's fields. A lookup fails if a view is missing or of the
 * wrong type. unbind clears those fields and may be called only once.
 */
package com.gallebex.house.ui.rentTimeLine;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.library.widget.search.ClearEditText;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.gallebex.house.R;

public class RTLMapActivity_ViewBinding implements Unbinder {
  private RTLMapActivity target;

  public RTLMapActivity_ViewBinding(RTLMapActivity target) {
    // The one-argument form searches the whole window, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public RTLMapActivity_ViewBinding(RTLMapActivity target, View source) {
    this.target = target;

    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", ClearEditText.class);
    target.rl_location = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rl_location'", RelativeLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RTLMapActivity target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.rl_location = null;
    target.mapView = null;
    target.recyclerView = null;
  }
}
