/*
 * Binds one house listing per row: name, sale state, price, an area line, comment and hit counts,
 * a cover image, and a horizontal strip of tags. Every visibility and padding is set in both
 * branches because row views are recycled and would otherwise keep the previous item's state. The
 * tag strip gets a new HouseNewTagAdapter on each bind. The strip is filled from the
 * comma-separated property type first, then from the item's own tag list.
 */
package com.gallebex.house.ui.live.adapter;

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
import com.gallebex.house.model.NewHouseDetailModel;
import com.gallebex.house.ui.main.adapter.HouseNewTagAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseListAdapter extends BaseQuickAdapter<NewHouseDetailModel, BaseViewHolder> {

    public HouseListAdapter() {
        super(R.layout.item_home_house, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewHouseDetailModel item) {
        // The first row gets a 5dp top padding and every other row gets 20dp. Both branches call
        // setPadding so a recycled view that was once first is reset.
        if (helper.getLayoutPosition() == 0) {
            helper.getView(R.id.ll_item).setPadding(0, SizeUtils.dp2px(5), 0, SizeUtils.dp2px(20));
        } else {
            helper.getView(R.id.ll_item).setPadding(0, SizeUtils.dp2px(20), 0, SizeUtils.dp2px(20));
        }
        helper.setText(R.id.houseName, item.getLouPanName());
        RTextView houseState = helper.getView(R.id.houseState);
        RTextView houseStateNuLL = helper.getView(R.id.houseStateNuLL);
        // Only status 1 uses the houseState view. Any other value, including 0 or negative, shows
        // the text in houseStateNuLL instead.
        if (item.getStatus() == 1) {
            houseState.setVisibility(View.VISIBLE);
            houseStateNuLL.setVisibility(View.GONE);
            houseState.setText(item.getStatusName());
        } else {
            houseStateNuLL.setVisibility(View.VISIBLE);
            houseState.setVisibility(View.GONE);
            houseStateNuLL.setText(item.getStatusName());
        }

        helper.setText(R.id.housePrice, item.getShowPrice());
        // Built from the region, district and floor area, each skipped when null or empty. For
        // example, region "A", district "B" and area "120" give "A " then "A  " (an extra space
        // because both names exist), then "A  B ", then "A  B 建面120㎡".
        String areaName = "";

        if (item.getRegionName() != null && item.getRegionName().length() > 0) {
            areaName += item.getRegionName() + " ";
        }
        if (!StringUtils.isEmpty(areaName)) {
            if (item.getDistrictName() != null && item.getDistrictName().length() > 0) {
                areaName += " ";
            }
        }
        if (item.getDistrictName() != null && item.getDistrictName().length() > 0) {
            areaName += item.getDistrictName() + " ";
        }
        if (item.getBuildArea2() != null && item.getBuildArea2().length() > 0) {
            areaName += "建面" + item.getBuildArea2() + "㎡";
        }
        // If no part was present the string stays empty and the line is hidden rather than shown
        // blank.
        if (StringUtils.isEmpty(areaName)) {
            helper.setGone(R.id.houseInfo, true);
        } else {
            helper.setGone(R.id.houseInfo, false);
            helper.setText(R.id.houseInfo, areaName);
        }

        // The comment count is printed as is. The hit count goes through UnitTransUtils.formatNum
        // as a string.
        helper.setText(R.id.comment, item.getCommentCount() + "评论");
        helper.setText(R.id.hitCount, UnitTransUtils.formatNum(item.getHitCount() + "", false));
        ImageView img = helper.getView(R.id.homeHouseImg);

        GlideUtils.loadImgDefault1(item.getFenMian(), img);


        RecyclerView recyclerView = helper.getView(R.id.type_tag_recycleview);
        List<HomeNewsTagModel.HomeNewsTagItem> tagList = new ArrayList<>();
        // Property types get tagPosition 1. A value like "a,b" yields two tags, "a" and "b".
        // String.split drops trailing empty parts, so "a,b," also yields two, while "a,,b" keeps
        // an empty middle tag.
        if (!StringUtils.isEmpty(item.getLouPanType())) {
            if (item.getLouPanType().indexOf(",") != -1) {
                String[] modelStrs = item.getLouPanType().split(",");
                List<String> list = Arrays.asList(modelStrs);
                for (int i = 0; i < list.size(); i++) {
                    HomeNewsTagModel.HomeNewsTagItem model = new HomeNewsTagModel.HomeNewsTagItem();
                    model.tagName = list.get(i);
                    model.tagPosition = 1;
                    tagList.add(model);
                }
            } else {
                HomeNewsTagModel.HomeNewsTagItem model = new HomeNewsTagModel.HomeNewsTagItem();
                model.tagName = item.getLouPanType();
                model.tagPosition = 1;
                tagList.add(model);
            }
        }

        // Entries from the item's tag list follow the type tags and are marked with tagPosition 2.
        if (item.getTagList() != null) {
            for (int i = 0; i < item.getTagList().size(); i++) {
                HomeNewsTagModel.HomeNewsTagItem model = new HomeNewsTagModel.HomeNewsTagItem();
                model.tagName = item.getTagList().get(i);
                model.tagPosition = 2;
                tagList.add(model);
            }
        }

        // A new tag adapter and layout manager are made on every bind, so a recycled row never
        // keeps the previous item's tags.
        HouseNewTagAdapter adapter = new HouseNewTagAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        adapter.setList(tagList);
        // The strip is hidden when both sources gave no tags.
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }

    }


}
