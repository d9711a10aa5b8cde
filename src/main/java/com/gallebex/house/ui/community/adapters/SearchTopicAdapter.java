/*
 * Binds topic search results into rows showing the topic name in '#' marks and the number of users
 * taking part, followed by "人参与".
 */
package com.gallebex.house.ui.community.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.SearchListModel;

public class SearchTopicAdapter extends BaseQuickAdapter<SearchListModel.TopicInfoBean, BaseViewHolder> {

    public SearchTopicAdapter() {
        super(R.layout.item_search_topic, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchListModel.TopicInfoBean item) {
        // The name gets '#' on both sides, so "abc" shows as "#abc#". This matches the form the
        // post list highlights.
        helper.setText(R.id.tv_title, "#" + item.getName() + "#");
        helper.setText(R.id.tv_content, item.getUsers() + "人参与");
    }
}
