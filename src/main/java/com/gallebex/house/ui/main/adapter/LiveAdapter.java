/*
 * Binds live-room cards: cover image, intro text, a status badge, a viewer or reservation count
 * and a formatted start time.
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

public class LiveAdapter extends BaseQuickAdapter<LiveRoomListModel.ListBean, BaseViewHolder> {


    public LiveAdapter() {
        super(R.layout.item_home_live, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomListModel.ListBean item) {

        ImageView homeLiveImg = helper.getView(R.id.homeLiveBG);
        LinearLayout homeLiveLeftTVLy = helper.getView(R.id.homeLiveLeftTVLy);
        LinearLayout homeLiveLeftTVBLy = helper.getView(R.id.homeLiveLeftTVBLy);
        LinearLayout homeLiveLeftTVCLy = helper.getView(R.id.homeLiveLeftTVCLy);
        TextView homeLiveLeftTVD = helper.getView(R.id.homeLiveLeftTVD);
        LinearLayout homeLiveLeftTVFLy = helper.getView(R.id.homeLiveLeftTVFLy);

        TextView liveName = helper.getView(R.id.liveName);
        liveName.setText(item.intro);

        // Statuses 2, 3, 1 and 5 each turn on their own badge layout and hide the rest. Any other
        // status shows no badge.
        homeLiveLeftTVLy.setVisibility(item.status == 2 ? View.VISIBLE : View.GONE);
        homeLiveLeftTVFLy.setVisibility(item.status == 3 ? View.VISIBLE : View.GONE);
        homeLiveLeftTVBLy.setVisibility(item.status == 1 ? View.VISIBLE : View.GONE);
        homeLiveLeftTVCLy.setVisibility(item.status == 5 ? View.VISIBLE : View.GONE);

        // Status 5 shows the reservation count, so 8 gives "8人预约". Every other status shows the
        // view count followed by "人观看".
        if(item.status == 5){
            homeLiveLeftTVD.setText(item.reserveNum + "人预约");
        }else {
            homeLiveLeftTVD.setText(item.viewsNum + "人观看");
        }

        //时间戳
        long livingTime = item.livingTime;
        GlideUtils.loadImgDefault1(item.img, homeLiveImg);

        // The timestamp is divided by 1000 using integer division and passed as text; for example,
        // 1700000000123 becomes "1700000000". It is then formatted as "MM-dd HH:mm" after a fixed
        // prefix.
        helper.setText(R.id.living_start_time, "开播时间:" + DateUtil.TimeStamp2Date(livingTime / 1000 + "", "MM-dd HH:mm"));

    }


}
