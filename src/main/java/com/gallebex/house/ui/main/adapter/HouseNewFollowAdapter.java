/*
 * Binds followed houses into the shared house row layout, using only name, price, region,
 * thumbnail and tags. The comment and info views are always hidden, and the address view is shown
 * only when the region name is non-empty.
 */
package com.gallebex.house.ui.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.HomeFollowHouseModel;
import com.gallebex.house.model.HomeNewsTagModel;

import java.util.ArrayList;
import java.util.List;

public class HouseNewFollowAdapter extends BaseQuickAdapter<HomeFollowHouseModel.ResponseBean, BaseViewHolder> {


    private Context context;

    public HouseNewFollowAdapter(Context context) {
        super(R.layout.item_home_house, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeFollowHouseModel.ResponseBean model) {
        baseViewHolder.setText(R.id.houseName, model.getLouPanName());
        RTextView tvLeft = baseViewHolder.getView(R.id.houseState);
        RTextView tvRight = baseViewHolder.getView(R.id.houseStateNuLL);

        baseViewHolder.setText(R.id.housePrice, model.getPriceAvg());

        String addressStr = "";

        // Only the region goes into the address, so an entry with a null or empty region hides the
        // address view.
        if (model.getRegionName() != null && model.getRegionName().length() > 0)
            addressStr += model.getRegionName();

        if (StringUtils.isEmpty(addressStr))
            baseViewHolder.setGone(R.id.houseAddress, true);
        else {
            baseViewHolder.setGone(R.id.houseAddress, false);
            baseViewHolder.setText(R.id.houseAddress, addressStr);
        }
        // This row type fills no comment or info text, so both views are hidden on every bind
        // rather than left with their layout defaults.
        baseViewHolder.setGone(R.id.houseComment, true);

        ImageView houseIcon = baseViewHolder.getView(R.id.houseIcon);
        GlideUtils.loadImgDefault1(model.getSmallPicPath(), houseIcon);

        baseViewHolder.setGone(R.id.houseInfo, true);


        RecyclerView recyclerView = baseViewHolder.getView(R.id.type_tag_recycleview);
        List<HomeNewsTagModel.HomeNewsTagItem> tags = new ArrayList<>();

        // Every tag here gets tagPosition 2, so all are drawn in the grey style. getTaglist must
        // return a non-null list.
        for (int i = 0; i < model.getTaglist().size(); i++) {
            HomeNewsTagModel.HomeNewsTagItem tag = new HomeNewsTagModel.HomeNewsTagItem();
            tag.tagName = model.getTaglist().get(i);
            tag.tagPosition = 2;
            tags.add(tag);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Each bind gives the row's tag list its own tag adapter, so rows don't share tags.
        HouseNewTagAdapter houseNewTagAdapter = new HouseNewTagAdapter();
        recyclerView.setAdapter(houseNewTagAdapter);
        // setList hands the row's tags to the new adapter. An empty list leaves the strip empty
        // but still visible, since visibility is not changed here.
        houseNewTagAdapter.setList(tags);

    }

}
