/*
 * Binds user search results, each row showing the nickname and the avatar loaded through
 * GlideUtils.loadImgDefault into an RImageView.
 */
package com.gallebex.house.ui.community.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.SearchListModel;

public class SearchUserAdapter extends BaseQuickAdapter<SearchListModel.UserInfoBean, BaseViewHolder> {

    public SearchUserAdapter() {
        super(R.layout.item_search_user, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchListModel.UserInfoBean item) {
        helper.setText(R.id.tv_title, item.getNickName());
        RImageView rImageView = helper.getView(R.id.iv_head);
        GlideUtils.loadImgDefault(item.getAvatarUrl(), rImageView);
    }
}
