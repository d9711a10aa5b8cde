/*
 * Binds a row of participant avatars in which a model with a null id stands for a "more" entry.
 * Real users get their loaded avatar and nickname. The placeholder gets a fixed icon, a circle
 * background, 8 px inner padding and the label "更多".
 */
package com.gallebex.house.ui.act.adapters;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.ActUserModel;
import com.gallebex.house.model.ActivityCenterModel;

public class ActUserAdapter extends BaseQuickAdapter<ActUserModel, BaseViewHolder> {

    private OnSignOutActivityListener onSignOutActivityListener;

    public OnSignOutActivityListener getOnSignOutActivityListener() {
        return onSignOutActivityListener;
    }

    public void setOnSignOutActivityListener(OnSignOutActivityListener onSignOutActivityListener) {
        this.onSignOutActivityListener = onSignOutActivityListener;
    }

    public ActUserAdapter() {
        super(R.layout.item_act_user, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ActUserModel item) {
        RImageView ivAvatar = holder.getView(R.id.iv_avatar);
        // A null id marks the placeholder entry, not a real user.
        if (item.getId() == null){
            ivAvatar.setImageResource(R.drawable.moreuser_ico);
            ivAvatar.setBackgroundResource(R.drawable.shape_gray_circle);
            ivAvatar.setPadding(8,8,8,8);
            holder.setText(com.leo.library.R.id.tv_text, "更多");
        }else {
            // Padding is reset to zero because recycled holders may still carry the placeholder's
            // 8 px padding.
            ivAvatar.setPadding(0,0,0,0);
            GlideUtils.loadImgDefault(item.getAvatar(), ivAvatar);
            holder.setText(com.leo.library.R.id.tv_text, item.getNickName());
        }


    }

    public interface OnSignOutActivityListener {
        void onSignOut(ActivityCenterModel activityCenterModel, int position, boolean isCancel);
    }

}
