/*
 * Binds SecondHandModel listings to item_direct_sale_house rows: a cover image through GlideUtils,
 * the title, location, total and unit price, area and a compact room-layout string.
 */
package com.gallebex.house.ui.secondhand.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.SecondHandModel;

/**
 * 直售房源
 */
public class DirectSaleHouseAdapter extends BaseQuickAdapter<SecondHandModel, BaseViewHolder> {

    public DirectSaleHouseAdapter() {
        super(R.layout.item_direct_sale_house,null);

    }

    @Override
    protected void convert(BaseViewHolder helper, SecondHandModel item) {
        RImageView imageView = helper.getView(R.id.riv_house);
        GlideUtils.loadImgDefault(item.getImg(), imageView);
        helper.setText(R.id.tv_name, item.getTitle());
        // With an empty city name only the estate name shows; otherwise city and estate are joined
        // by one space.
        helper.setText(R.id.tv_address, TextUtils.isEmpty(item.getCityName()) ? item.getEstate_name() : item.getCityName()+ " "+ item.getEstate_name());
        helper.setText(R.id.tv_all_price, item.getPrice());
        // An empty average price still renders as 0元/㎡ instead of a bare unit.
        helper.setText(R.id.tv_unit_price, TextUtils.isEmpty(item.getAverage_price()) ? "0元/㎡":item.getAverage_price() + "元/㎡");
        helper.setText(R.id.tv_direction_area, item.getAcreage() + "㎡");
        // room, living_room and toilet must parse as integers. Each part is left out when zero or
        // negative, so 3, 2 and 0 give 3室2厅, and all zeros give an empty string.
        helper.setText(R.id.tv_room_type, (Integer.parseInt(item.getRoom())<=0 ? "" : item.getRoom()+"室") + (Integer.parseInt(item.getLiving_room())<=0 ? "" : item.getLiving_room()+"厅") + (Integer.parseInt(item.getToilet())<=0 ? "" : item.getToilet()+"卫"));
    }
}
