/*
 * Binds each residential-list bean to a row showing its icon, its title, and its member and post
 * counts.
 */
package com.gallebex.house.ui.community.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.AddResidentialModel;

public class IndustryCommitteeAdapter extends BaseQuickAdapter<AddResidentialModel.ListBean, BaseViewHolder> {

    public IndustryCommitteeAdapter() {
        super(R.layout.item_industry_committee, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddResidentialModel.ListBean item) {

        RImageView rivImage = helper.getView(R.id.rv_thumbnail);
        GlideUtils.loadImgDefault1(item.getIcon(), rivImage);
        helper.setText(R.id.tv_title, item.getTitle());
        // Each count is joined with its suffix, "成员" (members) or "帖子" (posts), into one string.
        // setText therefore gets text, and the count is never taken as a string resource id.
        helper.setText(R.id.tv_member_num, item.getUsers() + "成员");
        helper.setText(R.id.tv_theme_number, item.getThemes() + "帖子");
    }
}
