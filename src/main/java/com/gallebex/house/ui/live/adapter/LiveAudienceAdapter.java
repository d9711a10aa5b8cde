/*
 * Shows one avatar per audience member in a row. The first item gets a left margin of 10 pixels
 * and every other item has its left margin set to 0. Both cases are handled because views are
 * recycled and would otherwise keep the margin of the position they last held.
 */
package com.gallebex.house.ui.live.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.im.TXUserInfo;

public class LiveAudienceAdapter extends BaseQuickAdapter<TXUserInfo, BaseViewHolder> {
    public LiveAudienceAdapter() {
        super(R.layout.item_live_audience, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TXUserInfo item) {
        ImageView avatarImg = helper.getView(R.id.avatarImg);
        LinearLayout rootView = helper.getView(R.id.rootView);
        GlideUtils.loadImgDefault(item.avatarURL, avatarImg);

        // The first item gets new wrap-content layout params with a 10 px left margin, replacing
        // whatever size its params had before.
        if (helper.getAdapterPosition() == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 0, 0);
            rootView.setLayoutParams(params);
        } else {
            // Other items keep their existing params with only the left margin zeroed. This cast
            // requires the root view's params to be margin params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            params.leftMargin = 0;
            rootView.setLayoutParams(params);
        }
    }
}
