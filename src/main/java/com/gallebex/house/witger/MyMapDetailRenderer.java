/*
 * Marker renderer for the detail level of a clustered map that overrides the hooks for both single
 * items and clusters. Each hook inflates a fresh custom_location_infowindow layout, writes the
 * building name into tv_title, sets wrap-content params and passes the view to one IconGenerator.
 * The bitmap from makeIcon becomes the marker icon. Both hooks share that generator, so each call
 * must set its own content view before making the icon.
 */
package com.gallebex.house.witger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.Cluster;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterManager;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.view.DefaultClusterRenderer;
import com.tencent.tencentmap.mapsdk.vector.utils.ui.IconGenerator;
import com.gallebex.house.R;
import com.gallebex.house.model.MarkerDetailClusterItem;

/**
 * Detail-level renderer. Each item marker shows its building name, and cluster markers show the
 * building name of an item in that cluster.
 */
public class MyMapDetailRenderer extends DefaultClusterRenderer<MarkerDetailClusterItem> {


    /**
     * Reused for every marker; it keeps only the last content view set on it.
     */
    IconGenerator mIconGenerator;
    private Context context;
    private LinearLayout mLinerLayout;

    public MyMapDetailRenderer(Context context, TencentMap tencentMap, ClusterManager clusterManager) {
        super(context, tencentMap, clusterManager);
        this.context = context;
        mIconGenerator = new IconGenerator(context);
    }

    /**
     * A new view is inflated here, so the cluster icon shows the title of an item in this
     * cluster.
     */
    @Override
    public void onBeforeClusterRendered(Cluster<MarkerDetailClusterItem> cluster, MarkerOptions markerOptions) {
        mLinerLayout = (LinearLayout) View.inflate(context, R.layout.custom_location_infowindow, null);
        TextView contentTextView = mLinerLayout.findViewById(R.id.tv_title);
        // Takes whichever item the cluster's collection iterator yields first, so the name shown
        // depends on that collection's order. A cluster with no items would throw here.
        contentTextView.setText(cluster.getItems().iterator().next().getResponseBean().getLouPanName());
        //这里先设置好View的一个layoutParam,然后在添加到IconGenerator
        mLinerLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Setting the content view replaces whatever the previous marker used, so makeIcon below
        // draws only this layout.
        mIconGenerator.setContentView(mLinerLayout);

        // 怎样设置气泡，根据自己需求调整
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()));
    }

    @Override
    public void onBeforeClusterItemRendered(MarkerDetailClusterItem item, MarkerOptions markerOptions) {

        //获取已经inflate 的View对象
        mLinerLayout = (LinearLayout) View.inflate(context, R.layout.custom_location_infowindow, null);
        TextView contentTextView = mLinerLayout.findViewById(R.id.tv_title);
        // Same layout and generator as the cluster hook, so item and cluster markers look alike
        // apart from which item supplies the name.
        contentTextView.setText(item.getResponseBean().getLouPanName());

//       这里先设置好View的一个layoutParam,然后在添加到IconGenerator
        mLinerLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mIconGenerator.setContentView(mLinerLayout);

//        怎样设置气泡，根据自己需求调整
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()));
    }
}
