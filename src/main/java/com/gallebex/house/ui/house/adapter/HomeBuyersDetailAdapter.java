/*
 * Binds each listing into a row with name, status label, price, location, comment and read counts,
 * an image, a build-area and room line, and a horizontal tag list. The location and area lines are
 * built piece by piece from whichever parts are non-empty and are hidden when nothing is left.
 * Tags from both source lists are merged into one list and shown through a new nested adapter on
 * each bind.
 */
package com.gallebex.house.ui.house.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.UnitTransUtils;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.HomeHouseModel;
import com.gallebex.house.model.HomeNewsTagModel;
import com.gallebex.house.ui.main.adapter.HouseNewTagAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeBuyersDetailAdapter extends BaseQuickAdapter<HomeHouseModel.Response, BaseViewHolder> {
    private Context context;
    /**
     * Holds only the tag adapter created for the most recently bound row; each bind replaces it.
     */
    HouseNewTagAdapter houseNewTagAdapter;

    public HomeBuyersDetailAdapter(Context context) {

        super(R.layout.item_home_house, null);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeHouseModel.Response item) {


        baseViewHolder.setText(com.leo.library.R.id.houseName,item.getLouPanName());

        RTextView mTvState = baseViewHolder.getView(com.leo.library.R.id.houseState);
        RTextView houseStateNuLL = baseViewHolder.getView(com.leo.library.R.id.houseStateNuLL);

    // Status 1 shows houseState; every other value shows houseStateNuLL, and the other label is
    // hidden.
    if(item.getStatus()==1){
        mTvState.setVisibility(View.VISIBLE);
        houseStateNuLL.setVisibility(View.GONE);
        mTvState.setText(item.getStatusName());
    }else {
        houseStateNuLL.setVisibility(View.VISIBLE);
        mTvState.setVisibility(View.GONE);
        houseStateNuLL.setText(item.getStatusName());
    }
        baseViewHolder.setText(com.leo.library.R.id.housePrice, item.getPriceAvgAndUnitStr());
        // The separating space is added only when both parts exist: region "A" and district "B"
        // give "A B", district alone gives "B", and both empty hides the view.
        String location = "";
        if (item.getRegionName() != null && item.getRegionName().length() > 0) {
            location = location + item.getRegionName();
        }

        if (!StringUtils.isEmpty(location) && (item.getDistrictName() != null && item.getDistrictName().length() > 0)) {
            location = location + " ";
        }
        if (item.getDistrictName() != null && item.getDistrictName().length() > 0) {
            location = location + item.getDistrictName();
        }
        if (StringUtils.isEmpty(location)) {
            baseViewHolder.setGone(R.id.location, true);
        } else {
            // recycled rows may have hidden this view before
            baseViewHolder.setGone(R.id.location, false);
            baseViewHolder.setText(R.id.location, location);
        }

        // The comment count is followed by the text of the comments string resource.
        baseViewHolder.setText(R.id.commentIcoCount, item.getCommentCount() + StringUtils.getString(R.string.comments));
        // The hit count is turned into a string before it is formatted.
        baseViewHolder.setText(R.id.readCount, UnitTransUtils.formatNum(item.getHitCount()+"", false));
        LogUtils.e("xxxxxx HouseAdapter" + item.getLouPanName() + item.getStatusName());
        ImageView ivHouseIco = baseViewHolder.getView(R.id.location_ico);
        GlideUtils.loadImgDefault1(item.getLoupanImage(), ivHouseIco);

        // 建面、户型
        String houseType = "";
        // Parts are joined with "|" only when both exist: area "89-120" and type "3" give
        // "建面89-120㎡|居室3居", and area alone gives "建面89-120㎡".
        if (item.getBuildArea2() != null && item.getBuildArea2().length() > 0) {
            houseType = "建面" + item.getBuildArea2() + "㎡";
        }
        if (!StringUtils.isEmpty(houseType) && (item.getHouseType() != null && item.getHouseType().length() > 0)) {
            houseType += "|";
        }
        if (item.getHouseType() != null && item.getHouseType().length() > 0) {
            houseType += "居室" + item.getHouseType() + "居";
        }
        if (StringUtils.isEmpty(houseType)) {
            baseViewHolder.setGone(R.id.houseInfo, true);
        } else {
            baseViewHolder.setGone(R.id.houseInfo, false);
            baseViewHolder.setText(R.id.houseInfo, houseType);
        }

        RecyclerView tagListView = baseViewHolder.getView(R.id.type_tag_recycleview);
        List<HomeNewsTagModel.HomeNewsTagItem> tagList = new ArrayList<>();

        // Type tags get tagPosition 1 and are added before general tags with tagPosition 2, so the
        // merged list keeps that order.
        for (int i=0;i<item.getLouPanType().size();i++){
            HomeNewsTagModel.HomeNewsTagItem tag = new HomeNewsTagModel.HomeNewsTagItem();
            tag.tagName = item.getLouPanType().get(i);
            tag.tagPosition = 1;
            tagList.add(tag);
        }
        for (int i=0;i<item.getTagList().size();i++){
            HomeNewsTagModel.HomeNewsTagItem tag = new HomeNewsTagModel.HomeNewsTagItem();
            tag.tagName = item.getTagList().get(i);
            tag.tagPosition = 2;
            tagList.add(tag);
        }

        // A new adapter and horizontal layout manager are attached on every bind, so the nested
        // list does not carry tags from the row the holder showed before.
        houseNewTagAdapter = new HouseNewTagAdapter();
        tagListView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        tagListView.setAdapter(houseNewTagAdapter);
        houseNewTagAdapter.setList(tagList);
    }
}
