/*
 * Clustering renderer that turns each single map item into a bitmap marker showing the item's name
 * and its region count. For every item the clustering library is about to draw,
 * onBeforeClusterItemRendered inflates a fresh layout, fills it in, hands it to the shared
 * IconGenerator and sets the generated bitmap as the marker icon. Clustered groups keep the base
 * class's drawing.
 */
package com.gallebex.house.witger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leo.library.utils.DecimalFormatUtils;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterManager;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.view.DefaultClusterRenderer;
import com.tencent.tencentmap.mapsdk.vector.utils.ui.IconGenerator;
import com.gallebex.house.R;
import com.gallebex.house.model.MarkerClusterItem;

public class MyFirstMapRenderer extends DefaultClusterRenderer<MarkerClusterItem> {

    private Context context;
    IconGenerator mIconGenerator;
    private LinearLayout mLinerLayout;


    public MyFirstMapRenderer(Context context, TencentMap tencentMap, ClusterManager clusterManager) {
        super(context, tencentMap, clusterManager);

        this.context = context;
        mIconGenerator = new IconGenerator(context);

    }

    @Override
    public void onBeforeClusterItemRendered(MarkerClusterItem item, MarkerOptions markerOptions) {
        //获取已经inflate的View对象
        mLinerLayout = (LinearLayout) View.inflate(context, R.layout.custom_location_first_infowindow, null);
        TextView contentTextView = mLinerLayout.findViewById(R.id.tv_title);
        contentTextView.setText(item.getResponseBean().getName());
        TextView tvtitleCount = mLinerLayout.findViewById(R.id.tv_title_count);
        // parseInt throws NumberFormatException when the region count is null, empty or not a
        // whole number, so this path needs a numeric string.
        int count = Integer.parseInt(item.getResponseBean().getRegionCount());
        // Both branches show the raw count, so 12345 displays as "12345".
        if (count>10000){
            // 格式化结果未使用, 仍显示原始数量
            DecimalFormatUtils.keepPlaces("#0.00", count/10000+count%10000);
            tvtitleCount.setText(count+"");
        }else {
            tvtitleCount.setText(count+"");
        }

//       这里先设置好View的一个layoutParam,然后在添加到IconGenerator
        mLinerLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Inflating with a null parent leaves the root without layout params, which is why
        // wrap-content params are set before the view goes to the generator. makeIcon then
        // measures and draws the current content view into a bitmap, so it must follow
        // setContentView.
        mIconGenerator.setContentView(mLinerLayout);

//        怎样设置气泡，根据自己需求调整
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()));

    }
}
