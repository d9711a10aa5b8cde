/*
 * Shows each string in the tv_type text view of a left-column header row.
 */
package com.gallebex.house.ui.house.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;

public class HousePriceLeftAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HousePriceLeftAdapter() {
        super(R.layout.room_status_left_header_item, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, String str) {
        holder.setText(R.id.tv_type,str);
    }
}
