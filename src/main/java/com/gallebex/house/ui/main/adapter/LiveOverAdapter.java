/*
 * Binds each live-room entry to an item_over_live row: the room's intro text, one status badge
 * chosen by the status code, a viewer or reservation count, a background image and a formatted
 * start time. The adapter starts with no data, and its list is supplied later through the base
 * adapter.
 */
package com.gallebex.house.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.LiveRoomListModel;

/**
 * @description： 回看房间
 */
public class LiveOverAdapter extends BaseQuickAdapter<LiveRoomListModel.ListBean, BaseViewHolder> {
    public LiveOverAdapter() {
        super(R.layout.item_over_live, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomListModel.ListBean item) {

        ImageView bgIV = helper.getView(R.id.homeLiveBG);
        LinearLayout homeLiveLeftTVL = helper.getView(R.id.homeLiveLeftTVLy);
        LinearLayout homeLiveLeftTVBLy = helper.getView(R.id.homeLiveLeftTVBLy);
        LinearLayout homeLiveLeftTVCLy = helper.getView(R.id.homeLiveLeftTVCLy);
        TextView homeLiveLeftTVD = helper.getView(R.id.homeLiveLeftTVD);
        LinearLayout homeLiveLeftTVFLy = helper.getView(R.id.homeLiveLeftTVFLy);
        TextView liveName = helper.getView(R.id.liveName);
        liveName.setText(item.intro);

        //未开播0,直播中1,回看2,待开播3,取消5
        homeLiveLeftTVL.setVisibility(item.status == 2 ? View.VISIBLE : View.GONE);
        homeLiveLeftTVFLy.setVisibility(item.status == 3 ? View.VISIBLE : View.GONE);
        homeLiveLeftTVBLy.setVisibility(item.status == 1 ? View.VISIBLE : View.GONE);
        homeLiveLeftTVCLy.setVisibility(item.status == 5 ? View.VISIBLE : View.GONE);
        // Status 5 shows the reservation count and every other status shows the view count, both
        // in the same text view.
        if (item.status == 5) {
            homeLiveLeftTVD.setText(item.reserveNum + "人预约");
        } else {
            homeLiveLeftTVD.setText(item.viewsNum + "人观看");
        }
        GlideUtils.loadImgDefault1(item.img, bgIV);
        // livingTime is divided by 1000 before formatting, so it is treated as milliseconds and
        // passed on as a seconds string. For example, 1600000000000 becomes "1600000000".
        helper.setText(R.id.living_start_time, "开播时间:" + DateUtil.TimeStamp2Date(item.livingTime / 1000L + "", "MM-dd HH:mm"));
    }
}
