/*
 * Binds activity cards: the title with an optional type tag, a cover image with a fallback
 * drawable, the start to end date range, the address, the join count and a sign-up button. The
 * button's label and color follow isJoin. Taps on the button go to the listener set through
 * setOnSignUpActivityListener, with the item, its current position and a flag.
 */
package com.gallebex.house.ui.act.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RTextView;
import com.view.text.TextViewExKt;
import com.view.text.config.TagConfig;
import com.view.text.config.Type;
import com.gallebex.house.R;
import com.gallebex.house.model.ActivityCenterModel;

public class ActivityCenterAdapter extends BaseQuickAdapter<ActivityCenterModel, BaseViewHolder> {

    private OnSignUpActivityListener onSignUpActivityListener;

    public OnSignUpActivityListener getOnSignUpActivityListener() {
        return onSignUpActivityListener;
    }

    public void setOnSignUpActivityListener(OnSignUpActivityListener onSignUpActivityListener) {
        this.onSignUpActivityListener = onSignUpActivityListener;
    }

    public ActivityCenterAdapter() {
        super(R.layout.item_activity_center, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ActivityCenterModel item) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        // A tag is added in both branches; when the type name is empty it is made invisible rather
        // than skipped.
        TagConfig tagConfig = new TagConfig(Type.TEXT);
        if (TextUtils.isEmpty(item.getTypeName())) {
            tagConfig.setText(item.getTypeName());
            //隐藏标签
            tagConfig.setWidth(0);
            // The leading 00 alpha in this ARGB value makes the background fully transparent, and
            // the width of 0 makes the tag take no space.
            tagConfig.setBackgroundColor(Color.parseColor("#00F7645C")); //标签背景色
            TextViewExKt.addTag(tvTitle, tagConfig);
        } else {
            tagConfig.setText(item.getTypeName());
            // Sizes are given in dp or sp and converted to pixels, so the tag scales with screen
            // density and font settings.
            tagConfig.setLeftPadding(SizeUtils.dp2px(4));
            tagConfig.setRightPadding(SizeUtils.dp2px(4));//标签右边距
            tagConfig.setTextColor(Color.parseColor("#FFFFFF")); //文字颜色
            tagConfig.setTextSize(SizeUtils.sp2px(11));//文字大小
            tagConfig.setRadius(SizeUtils.dp2px(3));//圆角角度
            tagConfig.setHeight(SizeUtils.dp2px(18));//标签高度
            tagConfig.setBackgroundColor(Color.parseColor("#F7645C")); //标签背景色
            tagConfig.setMarginRight(SizeUtils.dp2px(6));//标签右边距
            TextViewExKt.addTag(tvTitle, tagConfig);
        }

        GlideUtils.loadImg(item.getCover(), holder.getView(R.id.iv_index), R.drawable.bitmap_activelist_cover, R.drawable.bitmap_activelist_cover);
        // Both timestamps are formatted as yyyy年MM月dd日 and joined with "至", for example
        // "时间：2023年01月05日至2023年01月07日".
        holder.setText(R.id.tv_time,"时间：" + DateUtil.TimeStamp2Date2(item.getStarttime(),"yyyy年MM月dd日") + "至" + DateUtil.TimeStamp2Date2(item.getStoptime(),"yyyy年MM月dd日"));
        holder.setText(R.id.tv_location,"地址：" + item.getAddress());
        holder.setText(R.id.tv_apply_num,item.getJoinnum());
        RTextView rtvSignUp = holder.getView(R.id.tv_sign_up);
        // isJoin 0 gives the "去报名" state and 1 gives "已报名"; any other value is treated as ended.
        if (item.getIsJoin() == 0) {
            rtvSignUp.setText("去报名");
            // The normal and pressed colors are set to the same value, so the button gives no
            // pressed-color feedback.
            rtvSignUp.getHelper().setBackgroundColorNormal(Color.parseColor("#527CEA"));
            rtvSignUp.getHelper().setBackgroundColorPressed(Color.parseColor("#527CEA"));
        } else if (item.getIsJoin() == 1) {
            rtvSignUp.setText("已报名");
            rtvSignUp.getHelper().setBackgroundColorNormal(Color.parseColor("#B3C6F6"));
            rtvSignUp.getHelper().setBackgroundColorPressed(Color.parseColor("#B3C6F6"));
        } else {
            rtvSignUp.setText("已结束");
            rtvSignUp.getHelper().setBackgroundColorNormal(Color.parseColor("#9C9CA3"));
            rtvSignUp.getHelper().setBackgroundColorPressed(Color.parseColor("#9C9CA3"));
        }
        rtvSignUp.setOnClickListener(v -> {
            // With no listener set the tap does nothing; the field is read at tap time, so a
            // listener set later still applies.
            if (onSignUpActivityListener == null) {
                return;
            }
            // isSignUp is true only when isJoin is 0, so joined and ended cards both report false,
            // and the callee must check isJoin to tell them apart.
            onSignUpActivityListener.onSignUp(item, holder.getLayoutPosition(), item.getIsJoin() == 0);
        });

    }

    public interface OnSignUpActivityListener {
        void onSignUp(ActivityCenterModel activityCenterModel, int position, boolean isSignUp);
    }

}
