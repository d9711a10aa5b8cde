/*
 * Binds each expert's name and avatar. A tap on the consultation button reports onItemClick, and a
 * tap on the avatar reports onItemDetails. Both pass the tapped view and the holder's layout
 * position, read at the moment of the tap.
 */
package com.gallebex.house.ui.house.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.LouPanExpertuserModel;

public class HouseRealExpertuserAdapter extends BaseQuickAdapter<LouPanExpertuserModel.ResponseBean, BaseViewHolder> {
    public HouseRealExpertuserAdapter() {
        super(R.layout.item_home_house_expertuser_list, null);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, LouPanExpertuserModel.ResponseBean model) {
        baseViewHolder.setText(R.id.userName, model.getUserName());
        ImageView avatarUrl = (ImageView) baseViewHolder.getView(R.id.avatarUrl);
        GlideUtils.loadImgDefault(model.getAvatarUrl(), avatarUrl);
        TextView consultation = (TextView) baseViewHolder.findView(R.id.consultation);
        consultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickInterface != null) {
                    clickInterface.onItemClick(view, baseViewHolder.getLayoutPosition());
                }
            }
        });
        avatarUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickInterface != null) {
                    clickInterface.onItemDetails(view, baseViewHolder.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Set through setOnItemclick; while it is null, both taps are ignored.
     */
    private ClickInterface clickInterface;

    public void setOnItemclick(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }


    /**
     * position is the layout position at tap time, so it can differ from the bind-time position
     * after items are inserted or removed.
     */
    public interface ClickInterface {
        void onItemClick(View view, int position);

        void onItemDetails(View view, int position);
    }
}
