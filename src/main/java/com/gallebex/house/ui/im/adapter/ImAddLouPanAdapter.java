/*
 * Binds NewHouseModel.ListBean entries to item_im_add_loupan_house rows for a list inside the IM
 * screens. Each row shows name, a status badge, price, region and district, comment count,
 * formatted hit count, cover image and build area. No data is set at construction, so rows appear
 * only after items are supplied through the base adapter.
 */
package com.gallebex.house.ui.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.UnitTransUtils;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.NewHouseModel;

public class ImAddLouPanAdapter extends BaseQuickAdapter<NewHouseModel.ListBean, BaseViewHolder> {

    private Context context;

    public ImAddLouPanAdapter(Context context) {
        // Passing null as the initial data starts the adapter with no rows.
        super(R.layout.item_im_add_loupan_house, null);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, NewHouseModel.ListBean itemBean) {
        holder.setText(R.id.houseName, itemBean.louPanName);

        RTextView houseState = holder.getView(R.id.houseState);
        RTextView houseStateNuLL = holder.getView(R.id.houseStateNuLL);
        // Only status 1 uses houseState; every other value uses houseStateNuLL with the same
        // statusName text. The unused view is set to GONE each time, so a recycled row never shows
        // both badges.
        if (itemBean.status == 1) {
            houseState.setVisibility(View.VISIBLE);
            houseStateNuLL.setVisibility(View.GONE);
            houseState.setText(itemBean.statusName);
        } else {
            houseStateNuLL.setVisibility(View.VISIBLE);
            houseState.setVisibility(View.GONE);
            houseStateNuLL.setText(itemBean.statusName);
        }

        holder.setText(R.id.housePrice, itemBean.showPrice);
        holder.setText(R.id.housePosition, itemBean.regionName+" "+itemBean.districtName);
        holder.setText(R.id.houseComments, itemBean.commentCount + StringUtils.getString(R.string.comments));
        // hitCount is turned into a String before being passed to formatNum.
        holder.setText(R.id.houseBrowses, UnitTransUtils.formatNum(itemBean.hitCount + "", false));

        ImageView houseImg = holder.getView(R.id.houseImg);
        GlideUtils.loadImgDefault1(itemBean.loupanImage, houseImg);


        // buildArea2 is placed between a fixed label and the ㎡ unit; for example, 89 gives the
        // label followed by "89㎡".
        holder.setText(R.id.houseInfo,"建面"+itemBean.buildArea2+"㎡");
    }
}
