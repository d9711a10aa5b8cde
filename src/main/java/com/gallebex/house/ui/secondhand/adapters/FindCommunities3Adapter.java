/*
 * Shows each plain string as the name text of an item_second_hand_community3 row, with no
 * formatting or selection state.
 */
package com.gallebex.house.ui.secondhand.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;

public class FindCommunities3Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FindCommunities3Adapter() {
        super(R.layout.item_second_hand_community3, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
    }
}
