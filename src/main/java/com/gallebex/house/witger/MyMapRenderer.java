/*
 * Renders each single map item as a bitmap marker labelled with its name, adding the region count
 * in parentheses when there is one. The layout is inflated fresh for every item, given
 * wrap-content params because it has no parent, and turned into an icon by a shared IconGenerator.
 * Clusters use the base renderer's drawing.
 */
package com.gallebex.house.witger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterManager;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.view.DefaultClusterRenderer;
import com.tencent.tencentmap.mapsdk.vector.utils.ui.IconGenerator;
import com.gallebex.house.R;
import com.gallebex.house.model.MarkerClusterItem;

public class MyMapRenderer extends DefaultClusterRenderer<MarkerClusterItem> {


    IconGenerator mIconGenerator;
    private Context context;
    private LinearLayout mLinerLayout;

    public MyMapRenderer(Context context, TencentMap tencentMap, ClusterManager clusterManager) {
        super(context, tencentMap, clusterManager);
        this.context = context;
        mIconGenerator = new IconGenerator(context);
    }


    @Override
    public void onBeforeClusterItemRendered(MarkerClusterItem item, MarkerOptions markerOptions) {
        mLinerLayout = (LinearLayout) View.inflate(context, R.layout.custom_location_infowindow, null);
        TextView contentTextView = mLinerLayout.findViewById(R.id.tv_title);
        // StringUtils.isEmpty treats null and the empty string alike, so either one shows the bare
        // name; otherwise name "A" with count "12" reads "A(12)". The count is shown as text and
        // never parsed, so non-numeric counts pass through unchanged.
        if (StringUtils.isEmpty(item.getResponseBean().getRegionCount())){
            contentTextView.setText(item.getResponseBean().getName());
        } else {
            contentTextView.setText(item.getResponseBean().getName()+"("+item.getResponseBean().getRegionCount()+")");
        }

        mLinerLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // makeIcon draws the view set on the line above, so these two calls must stay in this
        // order.
        mIconGenerator.setContentView(mLinerLayout);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()));
    }
}
