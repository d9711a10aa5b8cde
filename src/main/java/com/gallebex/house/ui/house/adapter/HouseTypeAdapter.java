/*
 * Shows a floor plan thumbnail with its area in square metres.
 */
package com.gallebex.house.ui.house.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.LoupanDetailPicModel;

public class HouseTypeAdapter extends BaseQuickAdapter<LoupanDetailPicModel.ResponseBean.HouseTypePicBean, BaseViewHolder> {
    public HouseTypeAdapter() {
        super(R.layout.item_home_house_type, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoupanDetailPicModel.ResponseBean.HouseTypePicBean item) {
        // Appends m and the superscript two character, so an area of 89 reads 89m².
        helper.setText(R.id.f_Area,item.getF_Area()+"m"+"\u00B2");
        ImageView smallPicPath=(ImageView) helper.getView(R.id.smallPicPath);
        // The small picture path is loaded through the shared Glide helper into the thumbnail
        // view.
        GlideUtils.loadImgDefault1(item.getSmallPicPath(),smallPicPath);
    }
}
