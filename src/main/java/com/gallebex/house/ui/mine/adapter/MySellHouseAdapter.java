/*
 * Binds the user's listed second-hand houses with image, title, address, price, area, a room
 * layout string and a timeout marker. Each row's refresh, delete and edit buttons send the model
 * and its current position to one OnMoreListener, and clicks do nothing while none is set.
 */
package com.gallebex.house.ui.mine.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.SecondHandModel;

public class MySellHouseAdapter extends BaseQuickAdapter<SecondHandModel, BaseViewHolder> {
    private OnMoreListener onMoreListener;

    public MySellHouseAdapter() {
        super(R.layout.item_my_house, null);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, SecondHandModel model) {
        RImageView imageView = viewHolder.getView(R.id.riv_house);
        GlideUtils.loadImg(model.getImg(), imageView);
        viewHolder.setText(R.id.tv_desc,  model.getTitle());
        viewHolder.setText(R.id.tv_house_address,  model.getAddress());
        viewHolder.setText(R.id.tv_price, model.getPrice());
        viewHolder.setText(R.id.tv_mc, model.getAcreage() + "㎡");


        // Builds the layout from three numeric strings and skips any count of 0 or less: room 3,
        // living room 2 and toilet 0 give 3室2厅. Each value must parse as an int, or parseInt
        // throws NumberFormatException.
        viewHolder.setText(R.id.tv_house_layout, (Integer.parseInt(model.getRoom()) <= 0 ? "" : model.getRoom() + "室") +
                (Integer.parseInt(model.getLiving_room()) <= 0 ? "" : model.getLiving_room() + "厅") +
                (Integer.parseInt(model.getToilet()) <= 0 ? "" : model.getToilet() + "卫")
                );

        // Only isTimeout 1 shows the timeout tag; any other value sets it GONE, so a recycled row
        // does not keep it.
        if(model.getIsTimeout() == 1){
            viewHolder.setVisible(R.id.tv_timeout, true);
        } else {
            viewHolder.setGone(R.id.tv_timeout, true);
        }

        // The lambdas capture the model from this bind but read the layout position when clicked.
        viewHolder.getView(R.id.tv_refresh).setOnClickListener(v -> {
            if(null != onMoreListener){
                onMoreListener.onRefresh(model, viewHolder.getLayoutPosition());
            }
        });
        viewHolder.getView(R.id.tv_delete).setOnClickListener(v -> {
            if(null != onMoreListener){
                onMoreListener.onDelete(model, viewHolder.getLayoutPosition());
            }
        });
        viewHolder.getView(R.id.tv_edit).setOnClickListener(v -> {
            if(null != onMoreListener){
                onMoreListener.onEdit(model, viewHolder.getLayoutPosition());
            }
        });
    }

    public OnMoreListener getOnMoreListener() {
        return onMoreListener;
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

    public interface OnMoreListener {
        void onEdit(SecondHandModel item, int position);
        void onRefresh(SecondHandModel item, int position);
        void onDelete(SecondHandModel item, int position);

    }
}
