/*
 * Binds followed users into item_favorite2 rows with their avatar and real name. The follow button
 * always gets the fixed text "已关注" and the selected state, whatever the item holds. Taps on the
 * button and the avatar go to one optional listener together with the row's layout position.
 */
package com.gallebex.house.ui.community.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.FavoriteInfo2Model;

public class FavoriteAll2Adapter extends BaseQuickAdapter<FavoriteInfo2Model.ListBean, BaseViewHolder> {

    private OnOperationListener onOperationListener;

    public OnOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public FavoriteAll2Adapter() {
        super(R.layout.item_favorite2, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavoriteInfo2Model.ListBean item) {
        RImageView avatar = helper.getView(R.id.riv_avatar);
        GlideUtils.loadImgDefault(item.getAvatar(), avatar);
        helper.setText(R.id.tv_name, item.getRealName());
        RTextView textView = helper.getView(R.id.tv_follow);
        // Text and selection are set on every bind rather than taken from the item, so a recycled
        // row always shows the followed style.
        textView.setText("已关注");
        textView.setSelected(true);
        textView.setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onFollow(item, helper.getLayoutPosition());
            }
        });
        avatar.setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onUserInfo(item, helper.getLayoutPosition());
            }
        });
    }

    /**
     * Receives follow-button taps and avatar taps; with no listener set, both taps are ignored.
     */
    public interface OnOperationListener {
        void onFollow(FavoriteInfo2Model.ListBean item, int position);

        void onUserInfo(FavoriteInfo2Model.ListBean item, int position);
    }
}
