package com.gallebex.house.ui.live.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.WinUserModel;

public class UserListAdapter extends BaseQuickAdapter<WinUserModel,  BaseViewHolder> {
    public UserListAdapter() {
        super(R.layout.dialog_item_user, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, WinUserModel item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        GlideUtils.loadImgDefault(item.getAvatarUrl(), iv_head);
        // Shows only the first character of the nickname, for example "Lee" becomes "L**". A null
        // or empty nickname is shown as "**".
        String nickName = item.getNickName();
        helper.setText(R.id.tv_username, nickName == null || nickName.isEmpty() ? "**" : nickName.charAt(0)+"**");
    }
}
