/*
 * Shows one avatar and nickname per VestModel in the item_vest row layout. Images are loaded
 * through GlideUtils. The class also holds an optional operation listener that callers can set and
 * read back through its getter and setter.
 */
package com.gallebex.house.ui.community.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.FavoriteInfo2Model;
import com.gallebex.house.model.VestModel;

public class VestAdapter extends BaseQuickAdapter<VestModel, BaseViewHolder> {

    public VestAdapter() {
        super(R.layout.item_vest);
    }

    @Override
    protected void convert(BaseViewHolder helper, VestModel item) {
        // The avatar is loaded with GlideUtils' default settings.
        RImageView riv_avatar = helper.getView(R.id.riv_avatar);
        GlideUtils.loadImgDefault(item.getAvatarUrl(), riv_avatar);
        helper.setText(R.id.tv_name, item.getNickName());

        riv_avatar.setOnClickListener(v -> {
        });
    }

    private OnOperationListener onOperationListener;

    public OnOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public interface OnOperationListener {
        void onUserInfo(FavoriteInfo2Model.ListBean item, int position);

        void onFollow(FavoriteInfo2Model.ListBean item, int position);
    }

}
