/*
 * Binds each QzInfoBean search result into an item_search_community row, with the title on top and
 * getSite in the content slot.
 */
package com.gallebex.house.ui.community.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.SearchListModel;

public class SearchNeighbourAdapter extends BaseQuickAdapter<SearchListModel.QzInfoBean, BaseViewHolder> {

    public SearchNeighbourAdapter() {
        super(R.layout.item_search_community, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchListModel.QzInfoBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // The content view shows the site value, not a description.
        helper.setText(R.id.tv_content, item.getSite());
    }
}
