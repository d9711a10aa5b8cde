/*
 * Binds each residential bean to a row with a title and a site line.
 */
package com.gallebex.house.ui.community.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.AddResidentialModel;

public class ResidentialAdapter extends BaseQuickAdapter<AddResidentialModel.ListBean, BaseViewHolder> {
    public ResidentialAdapter() {
        super(R.layout.item_residential, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddResidentialModel.ListBean item) {

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(com.leo.library.R.id.tv_content, item.getSite());

        // The site is set first, and its view is then hidden when the site is null or empty, so
        // rows without a site leave no blank line.
        helper.setGone(com.leo.library.R.id.tv_content,item.getSite() == null || item.getSite().isEmpty());
    }
}
