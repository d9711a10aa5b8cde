/*
 * Binds SecondHandModel items as community cells that show the image, the title and the average
 * price.
 */
package com.gallebex.house.ui.secondhand.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.SecondHandModel;

public class SecondhandCommunitiesAdapter extends BaseQuickAdapter<SecondHandModel, BaseViewHolder> {


    public SecondhandCommunitiesAdapter() {
        super(R.layout.item_second_hand_communities, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecondHandModel model) {
        RImageView riv_house = helper.getView(R.id.riv_house);
        GlideUtils.loadImg(model.getImg(), riv_house);
        helper.setText(R.id.tv_house_name, model.getTitle());
        // The average price is shown as given, followed by the per-square-metre unit; e.g. 25000
        // becomes "25000元/㎡".
        helper.setText(R.id.tv_price, model.getAverage_price() + "元/㎡");

    }
}
