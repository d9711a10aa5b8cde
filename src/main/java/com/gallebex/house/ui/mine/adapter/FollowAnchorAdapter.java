/*
 * Binds followed anchors into rows with name, avatar, recent live time, a heat figure, fan, follow
 * and praise counts, and a follow button styled from the item's follow flag. Button clicks go with
 * the row's current position to the ClickInterface set by the owner. After changing the flag, the
 * owner can call notifyItem so that only the button is restyled through the payload branch of
 * onBindViewHolder, and convert does not run again.
 */
package com.gallebex.house.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.utils.DecimalFormatUtils;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.helper.RBaseHelper;
import com.gallebex.house.R;
import com.gallebex.house.model.FollowAnchorResultBean;

import java.util.List;

public class FollowAnchorAdapter extends BaseQuickAdapter<FollowAnchorResultBean.DataBean, BaseViewHolder> {

    private Context context;
    /**
     * Receives follow-button clicks; it is null until setOnItemFollowclick is called, and clicks
     * are dropped while it is null.
     */
    private ClickInterface clickInterface;

    public FollowAnchorAdapter(Context context) {
        super(R.layout.activity_follow_anchor_item, null);
        this.context = context;
    }

    /**
     * Asks for a partial rebind of one row; the flag of the item at that position in getData()
     * should already hold its new value.
     */
    public void notifyItem(int position) {
        //局部更新数据
        notifyItemChanged(position, "newFollow");
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        //如果payloads是空的，则刷新整个item
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind, which in BaseQuickAdapter goes on to
            // convert.
            onBindViewHolder(holder, position);
        } else {
            //刷新特定信息
            for (Object payload : payloads) {
                // Only the newFollow payload is handled, and only the button is restyled, so the
                // avatar and texts are not reloaded; other payloads are ignored.
                if (payload.equals("newFollow")) {
                    List<FollowAnchorResultBean.DataBean> anchors = getData();
                    RTextView follow_bottom = holder.findView(R.id.follow_bottom);
                    RBaseHelper followButtonHelper = follow_bottom.getHelper();
                    // Same two styles as convert: flag 0 gives dark text and border on white with
                    // attention_paid, and any other value gives white text on the blue fill with
                    // follow.
                    if (anchors.get(position).isFollow() == 0) {
                        follow_bottom.setTextColor(ColorUtils.getColor(R.color.color_333333));
                        follow_bottom.setText(StringUtils.getString(R.string.attention_paid));
                        followButtonHelper.setBackgroundColorNormal(ColorUtils.getColor(R.color.white));
                        followButtonHelper.setBorderColorNormal(ColorUtils.getColor(R.color.color_333333));
                    } else {
                        follow_bottom.setTextColor(ColorUtils.getColor(R.color.white));
                        follow_bottom.setText(StringUtils.getString(R.string.follow));
                        followButtonHelper.setBackgroundColorNormal(ColorUtils.getColor(R.color.color_527CEA));
                        followButtonHelper.setBorderColorNormal(ColorUtils.getColor(R.color.color_527CEA));
                    }
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FollowAnchorResultBean.DataBean item) {

        baseViewHolder.setText(R.id.anchor_name, item.getNickName());

        ImageView iv = (ImageView) baseViewHolder.getView(R.id.avatar);
        GlideUtils.loadImgDefaultLogo(item.getAvatar(), iv);

        // The listener is replaced on every bind and reads getLayoutPosition at click time, so a
        // recycled holder reports the row it now shows.
        baseViewHolder.getView(R.id.follow_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null){
                    clickInterface.onItemFollowcClick(v, baseViewHolder.getLayoutPosition());
                }
            }
        });

        // A last live time of 0 or less hides the recent-broadcast block and shows
        // not_living_latter. Otherwise the elapsed time is measured against now, taken as the
        // stamp DateUtil derives from the current formatted date string.
        if (item.getLastLivingTime() > 0L) {
            baseViewHolder.setGone(R.id.recent_live_broadcast, false);
            baseViewHolder.setText(R.id.recent_live_broadcast_time, DateUtil.getDistanceTime(
                    item.getLastLivingTime(),
                    Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        } else {
            baseViewHolder.setGone(R.id.recent_live_broadcast, true);
            baseViewHolder.setText(R.id.recent_live_broadcast_time, StringUtils.getString(R.string.not_living_latter));
        }
        // Heat above 9999 is shown in 万 (ten thousand): 12345 becomes 1.2345, which is formatted
        // with #0.00 and suffixed. Smaller values are cast to int, so 9999.7 shows as 9999.
        double hotNum = item.getHotNum();
        if (hotNum > 9999) {
            baseViewHolder.setText(R.id.hotNum, DecimalFormatUtils.keepPlaces("#0.00", Double.parseDouble((hotNum / 10000) + ""))+"万");
        } else
            baseViewHolder.setText(R.id.hotNum, (int)hotNum + "");
        baseViewHolder.setText(R.id.fans_num, item.getFansNum() + "");
        baseViewHolder.setText(R.id.follow_num, item.getFollowNum() + "");
        baseViewHolder.setText(R.id.praised_num, item.getPraiseNum() + "");

        RTextView follow_bottom = (RTextView) baseViewHolder.findView(R.id.follow_bottom);
        RBaseHelper followButtonHelper = follow_bottom.getHelper();
        // Both branches set every style property, because holders are recycled and would otherwise
        // keep the previous row's look.
        if (item.isFollow() == 0) {
            follow_bottom.setTextColor(ColorUtils.getColor(R.color.color_333333));
            follow_bottom.setText(StringUtils.getString(R.string.attention_paid));
            followButtonHelper.setBackgroundColorNormal(ColorUtils.getColor(R.color.white));
            followButtonHelper.setBorderColorNormal(ColorUtils.getColor(R.color.color_333333));
        } else {
            follow_bottom.setTextColor(ColorUtils.getColor(R.color.white));
            follow_bottom.setText(StringUtils.getString(R.string.follow));
            followButtonHelper.setBackgroundColorNormal(ColorUtils.getColor(R.color.color_527CEA));
            followButtonHelper.setBorderColorNormal(ColorUtils.getColor(R.color.color_527CEA));
        }
    }

    public void setOnItemFollowclick(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void onItemFollowcClick(View view, int position);
    }

}
