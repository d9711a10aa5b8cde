/*
 * Binds one house type row: feature text, view count, average price with its unit, location with
 * built area, project name and a thumbnail.
 */
package com.gallebex.house.ui.house.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.HouseTypeListModel;
import com.gallebex.house.ui.main.adapter.HouseNewTagAdapter;

public class HouseTypeListAdapter extends BaseQuickAdapter<HouseTypeListModel.ResponseBean, BaseViewHolder> {
    HouseNewTagAdapter houseNewTagAdapter=new HouseNewTagAdapter();
    private Context context;
    public HouseTypeListAdapter(Context context) {
        super(R.layout.item_house_type_list, null);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseTypeListModel.ResponseBean item) {
        helper.setText(R.id.featureInfo,item.getFeatureInfo());
        // Appending an empty string makes the value a String, so setText receives text rather than
        // an int that would be read as a string resource id.
        helper.setText(R.id.xcxHitCount,item.getXcxHitCount()+"");

        // This view id comes from the library module's R class, not the app's.
        helper.setText(com.leo.library.R.id.housePrice,item.getPriceAvg()+item.getPriceUnit());
        // Reads as region-district, a space, then the area followed by the square_meter string,
        // for example North-Centre 89 plus that suffix.
        helper.setText(R.id.louPanAddressArea,item.getRegionName()+"-"+item.getDistrictName()+" "+item.getBuildArea2()+ StringUtils.getString(R.string.square_meter));
        helper.setText(R.id.louPanName,item.getLouPanName());
        ImageView smallPicPath=(ImageView) helper.getView(R.id.smallPicPath);
        GlideUtils.loadImgDefault1(item.getSmallPicPath(),smallPicPath);


    }
}
