/*
 * Binds rows of a user list, each showing only an avatar loaded through GlideUtils and the user's
 * nickname, using the item_act_more_user layout.
 */
package com.gallebex.house.ui.act.adapters;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.ActUserModel;
import com.gallebex.house.model.ActivityCenterModel;

public class ActMoreUserAdapter extends BaseQuickAdapter<ActUserModel, BaseViewHolder> {

    private OnSignOutActivityListener onSignOutActivityListener;

    public OnSignOutActivityListener getOnSignOutActivityListener() {
        return onSignOutActivityListener;
    }

    public void setOnSignOutActivityListener(OnSignOutActivityListener onSignOutActivityListener) {
        this.onSignOutActivityListener = onSignOutActivityListener;
    }

    /**
     * No initial data list is passed; each row is inflated from item_act_more_user.
     */
    public ActMoreUserAdapter() {
        super(R.layout.item_act_more_user, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ActUserModel item) {
        GlideUtils.loadImgDefault(item.getAvatar(), holder.getView(R.id.iv_avatar));
        // Both values are read straight from the model with no empty-value handling.
        holder.setText(com.leo.library.R.id.tv_text, item.getNickName());

    }

    public interface OnSignOutActivityListener {
        void onSignOut(ActivityCenterModel activityCenterModel, int position, boolean isCancel);
    }

}
