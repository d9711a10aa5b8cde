/*
 * Binds each buyer entry into a row with name, avatar and three counts. Taps on the message and
 * call areas are forwarded to a listener set through setOnItemclick, and taps before a listener is
 * set do nothing.
 */
package com.gallebex.house.ui.house.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.HomeBuyersResultBean;

public class HomeBuyersAdapter extends BaseQuickAdapter<HomeBuyersResultBean.DataBean, BaseViewHolder> {


    public HomeBuyersAdapter() {

        super(R.layout.item_home_house_buyers_list, null);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeBuyersResultBean.DataBean item) {

        baseViewHolder.setText(R.id.userName,item.getUserName());
        ImageView avatarUrl =  baseViewHolder.getView(R.id.avatarUrl);
        GlideUtils.loadImgDefault(item.getAvatarUrl(),avatarUrl);
        LinearLayout online_consult_ico_layout = baseViewHolder.findView(R.id.online_consult_ico_layout);

        // A new listener replaces the old one on each bind. The position is read when the tap
        // happens, not at bind time, so it follows the row's current layout position.
        online_consult_ico_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null) {
                    clickInterface.onItemMessageClick(v, baseViewHolder.getLayoutPosition());
                }
            }
        });
        LinearLayout telephone_consult_ico_layout = baseViewHolder.findView(R.id.telephone_consult_ico_layout);
        telephone_consult_ico_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null) {
                    clickInterface.onItemCallClick(v, baseViewHolder.getLayoutPosition());
                }
            }
        });

        // Concatenating with an empty string turns each int count into text, e.g. 15 becomes "15".
        baseViewHolder.setText(R.id.hits_count,""+item.getHits());
        baseViewHolder.setText(R.id.collections_count,""+item.getActiveNum());
        baseViewHolder.setText(R.id.zan_count,""+item.getZanCount());

    }


    /**
     * Callbacks receive the tapped view and the row's layout position.
     */
    public interface ClickInterface {
        public void onItemMessageClick(View v, int index);

        public void onItemCallClick(View v, int index);
    }

    /**
     * Null until setOnItemclick is called; both click handlers check for null before calling it.
     */
    private HomeBuyersAdapter.ClickInterface clickInterface;

    public void setOnItemclick(HomeBuyersAdapter.ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }
}
