/*
 * Binds new-house rows into the shared house row layout, reading public fields of each list entry.
 * Region, district and floor area go into one address line. Tags come from a comma-separated type
 * string followed by the tag list, and the nested tag list is hidden when no tags result. The
 * first row gets a smaller top padding than the rest.
 */
package com.gallebex.house.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.UnitTransUtils;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.HomeNewsTagModel;
import com.gallebex.house.model.NewHouseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseNewAdapter extends BaseQuickAdapter<NewHouseModel.ListBean, BaseViewHolder> {

    private Context context;

    public HouseNewAdapter(Context context) {
        super(R.layout.item_home_house, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewHouseModel.ListBean model) {

        // Both branches set padding because recycled views keep their last values. Position 0 gets
        // 5dp on top and every later row gets 20dp, all with 20dp below.
        if (baseViewHolder.getLayoutPosition() == 0) {
            baseViewHolder.getView(R.id.ll_item).setPadding(0, SizeUtils.dp2px(5f), 0, SizeUtils.dp2px(20f));
        } else {
            baseViewHolder.getView(R.id.ll_item).setPadding(0, SizeUtils.dp2px(20f), 0, SizeUtils.dp2px(20f));
        }

        baseViewHolder.setText(R.id.houseName, model.louPanName);
        RTextView tvLeft = baseViewHolder.getView(R.id.houseState);
        RTextView tvRight = baseViewHolder.getView(R.id.houseStateNuLL);

        // Status 1 shows houseState and any other value shows houseStateNuLL, each carrying the
        // status name.
        if (model.status == 1) {
            tvLeft.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            tvLeft.setText(model.statusName);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.GONE);
            tvRight.setText(model.statusName);
        }

        baseViewHolder.setText(R.id.housePrice, model.showPrice);

        String addressStr = "";

        // Each present part adds its own trailing space, and a district after a region adds one
        // more. For example, region "A", district "B" and area "90" give "A  B 建面90㎡". With all
        // three empty, the address view is hidden.
        if (model.regionName != null && model.regionName.length() > 0)
            addressStr += model.regionName + " ";
        if (!StringUtils.isEmpty(addressStr) && model.districtName != null && model.districtName.length() > 0)
            addressStr += " ";
        if (model.districtName != null && model.districtName.length() > 0)
            addressStr += model.districtName + " ";
        if (model.buildArea2 != null && model.buildArea2.length() > 0)
            addressStr += "建面" + model.buildArea2 + "㎡";
        if (StringUtils.isEmpty(addressStr))
            baseViewHolder.setGone(R.id.houseAddress, true);
        else
            baseViewHolder.setGone(R.id.houseAddress, false).setText(R.id.houseAddress, addressStr);
        baseViewHolder.setText(R.id.houseComment, model.commentCount + "评论");
        baseViewHolder.setText(R.id.houseReadNumTV, UnitTransUtils.formatNum(model.hitCount + "", false));

        ImageView houseIcon = baseViewHolder.getView(R.id.houseIcon);
        GlideUtils.loadImgDefault1(model.smallPicPath, houseIcon);

        RecyclerView recyclerView = baseViewHolder.getView(R.id.type_tag_recycleview);
        List<HomeNewsTagModel.HomeNewsTagItem> tags = new ArrayList<>();
        // A type string with commas becomes one tag per piece; for example, "a,b" gives tags "a"
        // and "b". A string without commas becomes a single tag, and a null or empty string adds
        // none.
        if (!StringUtils.isEmpty(model.louPanType)) {
            if (model.louPanType.indexOf(",") != -1) {
                List<String> louPanTypeList = Arrays.asList(model.louPanType.split(","));
                for (int i = 0; i < louPanTypeList.size(); i++) {
                    HomeNewsTagModel.HomeNewsTagItem tag = new HomeNewsTagModel.HomeNewsTagItem();
                    tag.tagName = louPanTypeList.get(i);
                    tag.tagPosition = 1;
                    tags.add(tag);
                }
            } else {
                HomeNewsTagModel.HomeNewsTagItem tag = new HomeNewsTagModel.HomeNewsTagItem();
                tag.tagName = model.louPanType;
                tag.tagPosition = 1;
                tags.add(tag);
            }
        }

        // tagList is read without a null check, so it must be non-null. Its entries get
        // tagPosition 2 and follow the type tags.
        for (int i = 0; i < model.tagList.size(); i++) {
            HomeNewsTagModel.HomeNewsTagItem tag = new HomeNewsTagModel.HomeNewsTagItem();
            tag.tagName = model.tagList.get(i);
            tag.tagPosition = 2;
            tags.add(tag);
        }

        HouseNewTagAdapter houseNewTagAdapter = new HouseNewTagAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(houseNewTagAdapter);
        houseNewTagAdapter.setList(tags);
        // Visibility is set in both branches so that a recycled row which had no tags shows the
        // strip again when this entry has some.
        if (houseNewTagAdapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }

    }

}
