/*
 * Binds each favorite-list entry to a row with an avatar, a nickname and a follow toggle, and
 * forwards taps to an OnOperationListener that the owner sets. convert fills each row from the
 * bean and gives the follow button and the avatar a click handler. Each handler reports the bean
 * and its current layout position. With no listener set, taps do nothing.
 */
package com.gallebex.house.ui.community.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.FavoriteInfoModel;

public class FavoriteAllAdapter extends BaseQuickAdapter<FavoriteInfoModel.ListBean, BaseViewHolder> {
    public OnOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    private OnOperationListener onOperationListener;

    public FavoriteAllAdapter() {
        super(R.layout.item_favorite, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavoriteInfoModel.ListBean item) {
        RImageView rivThumbnail = helper.getView(R.id.riv_thumbnail);
        GlideUtils.loadImgDefault(item.getAvatarUrl(), rivThumbnail);
        helper.setText(R.id.tv_nickname, item.getNickName());

        RTextView tvFollow = helper.getView(R.id.tv_follow);
        // isFollow drives both the label and the selected state, so the RTextView's selected
        // styling always matches its "已关注" or "+ 关注" text.
        if (item.isFollow()) {
            tvFollow.setText("已关注");
            tvFollow.setSelected(true);
        } else {
            tvFollow.setText("+ 关注");
            tvFollow.setSelected(false);

        }

        // The listener field and the position are read when the tap happens, not when the row is
        // bound, so a listener set later still gets the tap and the position follows any later
        // moves of the row.
        tvFollow.setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onFollow(item, helper.getLayoutPosition());
            }
        });

        rivThumbnail.setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onUserInfo(item, helper.getLayoutPosition());
            }
        });
    }

    public interface OnOperationListener {
        void onFollow(FavoriteInfoModel.ListBean data, int position);

        void onUserInfo(FavoriteInfoModel.ListBean data, int position);
    }
 }
