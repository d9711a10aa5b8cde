/*
 * Binds each FindAreaModel to a list row from item_second_hand_community2, showing its name as the
 * title and its address in the area field with full-width square brackets removed.
 */
package com.gallebex.house.ui.business.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.FindAreaModel;

public class FindAreaAdapter extends BaseQuickAdapter<FindAreaModel, BaseViewHolder> {
    public FindAreaAdapter() {
        super(R.layout.item_second_hand_community2, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, FindAreaModel model) {
        holder.setText(R.id.tv_title, model.getName());
        // Empty or null addresses go through unchanged, so replace is never called on a null
        // string.
        if ( TextUtils.isEmpty(model.getAddress()) ) {
            holder.setText(R.id.tv_area, model.getAddress());
        }else{
            // Both bracket characters are removed wherever they appear, so "［A］B" is shown as
            // "AB".
            holder.setText(R.id.tv_area, model.getAddress().replace("［","").replace("］",""));
        }
    }
}
