/*
 * Binds community entries to item_second_hand_community2 rows, showing the title and an address
 * stripped of its full-width bracket characters.
 */
package com.gallebex.house.ui.secondhand.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.SecondHandCommunitiesModel;

/**
 * 小区
 */
public class FindCommunities2Adapter extends BaseQuickAdapter<SecondHandCommunitiesModel, BaseViewHolder> {

    public FindCommunities2Adapter() {
        super(R.layout.item_second_hand_community2,null);

    }

    @Override
    protected void convert(BaseViewHolder helper, SecondHandCommunitiesModel item) {
        helper.setText(R.id.tv_name, item.getTitle());
        // A null or empty address is set unchanged, which keeps replace off a null value;
        // otherwise ［A］B becomes AB.
        if (TextUtils.isEmpty(item.getAddress())) {
            helper.setText(R.id.tv_address, item.getAddress());
        } else {
            helper.setText(R.id.tv_address, item.getAddress().replace("［","").replace("］",""));
        }
    }
}
