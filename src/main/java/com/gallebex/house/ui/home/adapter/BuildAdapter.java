/*
 * Lists building entries and shows only each entry's name.
 */
package com.gallebex.house.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.NewHouseModel;

public class BuildAdapter extends BaseQuickAdapter<NewHouseModel.ListBean, BaseViewHolder> {

    public BuildAdapter() {
        super(R.layout.item_build, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewHouseModel.ListBean data) {
        holder.setText(R.id.tv_name, data.louPanName);
    }
}
