/*
 * Binds the user's own activity entries: a cover, title, optional type label, date range, address
 * and join count, plus a cancel button. The button's text and selected state follow isJoin. Taps
 * on it go to the listener set through setOnSignOutActivityListener.
 */
package com.gallebex.house.ui.act.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.ActivityCenterModel;

public class MyActAdapter extends BaseQuickAdapter<ActivityCenterModel, BaseViewHolder> {

    private OnSignOutActivityListener onSignOutActivityListener;

    public OnSignOutActivityListener getOnSignOutActivityListener() {
        return onSignOutActivityListener;
    }

    public void setOnSignOutActivityListener(OnSignOutActivityListener onSignOutActivityListener) {
        this.onSignOutActivityListener = onSignOutActivityListener;
    }

    public MyActAdapter() {
        super(R.layout.item_my_act, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ActivityCenterModel item) {
        GlideUtils.loadImgDefault1(item.getCover(), holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_act_type, item.getTypeName());
        // The type label is hidden entirely when the type name is empty, so no blank label takes
        // space.
        holder.setGone(R.id.tv_act_type, TextUtils.isEmpty(item.getTypeName()));
        // Dates use yyyy.MM.dd joined by " - ", for example "时间：2023.01.05 - 2023.01.07".
        holder.setText(R.id.tv_time, "时间：" + DateUtil.TimeStamp2Date2(item.getStarttime(), "yyyy.MM.dd") + " - " + DateUtil.TimeStamp2Date2(item.getStoptime(), "yyyy.MM.dd"));
        holder.setText(R.id.tv_location, "地址：" + item.getAddress());
        holder.setText(R.id.tv_apply_num, item.getJoinnum());
        RTextView rtvOut = holder.getView(R.id.tv_sign_up);
        // isJoin 0 shows "已取消" and 1 shows "取消报名"; any other value shows "已结束". Only the
        // still-joined state leaves the view unselected.
        if (item.getIsJoin() == 0) {
            rtvOut.setText("已取消");
            rtvOut.setSelected(true);
        } else if (item.getIsJoin() == 1) {
            rtvOut.setText("取消报名");
            rtvOut.setSelected(false);
        } else {
            rtvOut.setText("已结束");
            rtvOut.setSelected(true);
        }
        rtvOut.setOnClickListener(v -> {
            // With no listener set the tap does nothing; the listener is read when the tap
            // happens.
            if (onSignOutActivityListener == null) {
                return;
            }
            // The click fires in every state, but isCancel is true only when isJoin is 1, meaning
            // the user is still joined. The position is read at tap time, not at bind time.
            onSignOutActivityListener.onSignOut(item, holder.getLayoutPosition(), item.getIsJoin() == 1);
        });

    }

    public interface OnSignOutActivityListener {
        void onSignOut(ActivityCenterModel activityCenterModel, int position, boolean isCancel);
    }

}
