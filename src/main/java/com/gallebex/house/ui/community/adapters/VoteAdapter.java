/*
 * Shows the title of each CommunityTitlesModel.ListBean in the item_vote row layout, and binds
 * nothing else from the item.
 */
package com.gallebex.house.ui.community.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.CommunityTitlesModel;

public class VoteAdapter extends BaseQuickAdapter<CommunityTitlesModel.ListBean, BaseViewHolder> {

    public VoteAdapter() {
        super(R.layout.item_vote);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityTitlesModel.ListBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
    }

}
