/*
 * Binds popular-house cards showing a cover image, name, floor area, average price and comment
 * count, all read from public fields of each entry.
 */
package com.gallebex.house.ui.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.HouseRank;

public class HousePopularAdapter extends BaseQuickAdapter<HouseRank.ResponseBean, BaseViewHolder> {

    private Context context;

    HouseNewTagAdapter houseNewTagAdapter = new HouseNewTagAdapter();

    public HousePopularAdapter(Context context) {
        super(R.layout.item_home_house_popular, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HouseRank.ResponseBean model) {

        ImageView ivHead = baseViewHolder.getView(R.id.houseReBGA);
        GlideUtils.loadImg(model.fengMian, ivHead);
        baseViewHolder.setText(R.id.houseReNameA, model.louPanName);//楼盘名称
        // Labels are built by concatenation; for example, area "89" shows "建面89" and a comment
        // count of 12 shows "12条评论". These prefixes and suffixes come from the code, not from
        // resources.
        baseViewHolder.setText(R.id.houseReAreaA, "建面" + model.buildArea2);//建面
        baseViewHolder.setText(R.id.houseRePrA, model.priceAvg);//均价
        baseViewHolder.setText(R.id.houseReCommentA, model.commentCount + "条评论");//评论数
    }

}
