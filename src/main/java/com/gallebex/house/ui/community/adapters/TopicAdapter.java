/*
 * Lists topics from AddTopicModel with the same "#name#" title form as topic search rows. The
 * count comes from getThemes, not getUsers.
 */
package com.gallebex.house.ui.community.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.AddTopicModel;

public class TopicAdapter extends BaseQuickAdapter<AddTopicModel.ListBean, BaseViewHolder> {

    public TopicAdapter() {
        super(R.layout.item_topic, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddTopicModel.ListBean item) {
        helper.setText(R.id.tv_title, "#" + item.getName() + "#");
        // A themes value of 12 gives "12人参与".
        helper.setText(R.id.tv_content, item.getThemes() + "人参与");
    }
}
