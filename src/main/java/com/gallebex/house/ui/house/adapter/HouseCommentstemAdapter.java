/*
 * Loads each image URL string into the avatarUrl ImageView of its row; HouseCommentsAdapter uses
 * it for each comment's horizontal image strip.
 */
package com.gallebex.house.ui.house.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;

public class HouseCommentstemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HouseCommentstemAdapter() {
        super(R.layout.item_home_house_comments_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String model) {
        View view = helper.getView(R.id.avatarUrl);
        GlideUtils.loadImgDefault(model, (ImageView) view);
    }
}
