/*
 * Binds a building-evaluation card: a cover image, a name trimmed to fit, the area, the title, the
 * price and a coloured sale-status label.
 */
package com.gallebex.house.ui.home.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.BuildEvaluationModel;

public class BuildEvaluationItemAdapter extends BaseQuickAdapter<BuildEvaluationModel.DataBean, BaseViewHolder> {
    public BuildEvaluationItemAdapter() {
        super(R.layout.item_build_evaluation, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, BuildEvaluationModel.DataBean item) {
        RImageView imgUrl = holder.getView(R.id.tv_build_icon);
        // The same cover URL is loaded into both the icon and the house image, through two
        // different GlideUtils helpers.
        GlideUtils.loadImgDefault(item.getFengMian(), imgUrl);

        // Names of 10 or more characters are cut to their first 9 plus an ellipsis. A 12-character
        // name shows 9 characters plus "…", while a 9-character name shows in full.
        if (item.getLouPanName().length() >= 10) {
            holder.setText(R.id.tv_build_name, item.getLouPanName().substring(0, 9) + "…");
        } else {
            holder.setText(R.id.tv_build_name, item.getLouPanName());
        }

        holder.setText(R.id.tv_build_address, item.getAreaName());
        holder.setText(com.leo.library.R.id.tv_content, item.getTitle());
        RImageView houseImage = holder.getView(R.id.riv_house);
        GlideUtils.loadImgDefault1(item.getFengMian(), houseImage);

        // A price of 0 is treated as not yet set and shows a fixed text. Any other price is shown
        // per square metre.
        if (item.getPrice() == 0) {
            holder.setText(R.id.tv_build_price, "售价待定");
        } else {
            holder.setText(R.id.tv_build_price, item.getPrice() + "元/㎡");
        }

        // Status codes 0 to 4 each set their own label. Code 1 uses the red style and the others
        // use the orange style. Any other value leaves the label as it was.
        switch (item.getStatus()) {
            case 0:
                holder.setText(R.id.tv_bottom_state, "无效");
                holder.setTextColor(R.id.tv_bottom_state, Color.parseColor("#F59600"));
                holder.setBackgroundResource(R.id.tv_bottom_state, R.drawable.shape_build_evaluation_item_label_2);
                break;
            case 1:
                holder.setText(R.id.tv_bottom_state, "在售");
                holder.setTextColor(R.id.tv_bottom_state, Color.parseColor("#F2453C"));
                holder.setBackgroundResource(R.id.tv_bottom_state, R.drawable.shape_build_evaluation_item_label_1);
                break;
            case 2:
                holder.setText(R.id.tv_bottom_state, "待售");
                holder.setTextColor(R.id.tv_bottom_state, Color.parseColor("#F59600"));
                holder.setBackgroundResource(R.id.tv_bottom_state, R.drawable.shape_build_evaluation_item_label_2);
                break;
            case 3:
                holder.setText(R.id.tv_bottom_state, "尾盘");
                holder.setTextColor(R.id.tv_bottom_state, Color.parseColor("#F59600"));
                holder.setBackgroundResource(R.id.tv_bottom_state, R.drawable.shape_build_evaluation_item_label_2);
                break;
            case 4:
                holder.setText(R.id.tv_bottom_state, "售馨");
                holder.setTextColor(R.id.tv_bottom_state, Color.parseColor("#F59600"));
                holder.setBackgroundResource(R.id.tv_bottom_state, R.drawable.shape_build_evaluation_item_label_2);
                break;
        }
    }
}
