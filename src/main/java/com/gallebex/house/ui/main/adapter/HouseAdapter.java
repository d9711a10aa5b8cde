/*
 * Binds one house listing row: name, status badge, price, address, comment and read counts, a
 * thumbnail and a horizontal strip of tags. Optional text fields are joined only from non-empty
 * parts, and a field's view is hidden when nothing is left. Each bind builds a fresh tag list and
 * a fresh tag adapter for the row's nested list, with type tags placed before the listing's own
 * tags.
 */
package com.gallebex.house.ui.main.adapter;

import android.content.Context;
import android.net.Uri;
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

import java.util.ArrayList;
import java.util.List;

public class HouseAdapter extends BaseQuickAdapter<HomeHouseModel.Response, BaseViewHolder> {

    /**
     * Holds only the tag adapter made for the most recently bound row, since every bind replaces
     * it.
     */
    HouseNewTagAdapter houseNewTagAdapter;
    private Context context;

    public HouseAdapter(Context context) {
        super(R.layout.item_home_house, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeHouseModel.Response model) {

        baseViewHolder.setText(R.id.houseName, model.getLouPanName());
        RTextView tvLeft = baseViewHolder.getView(R.id.houseState);
        RTextView tvRight = baseViewHolder.getView(R.id.houseStateNuLL);

        // Status 1 uses the houseState badge and any other status uses houseStateNuLL. Both
        // branches set both visibilities because a recycled row may still show the other badge.
        if (model.getStatus() == 1) {
            tvLeft.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            tvLeft.setText(model.getStatusName());
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.GONE);
            tvRight.setText(model.getStatusName());
        }

        baseViewHolder.setText(R.id.housePrice, model.getPriceAvgAndUnitStr());

        String addressStr = "";

        // Region and district are joined by one space only when both are present. For example, "A"
        // and "B" give "A B", while only "B" gives "B".
        if (model.getRegionName() != null && model.getRegionName().length() > 0)
            addressStr += model.getRegionName();
        if (!StringUtils.isEmpty(addressStr) && model.getDistrictName() != null && model.getDistrictName().length() > 0)
            addressStr += " ";
        if (model.getDistrictName() != null && model.getDistrictName().length() > 0)
            addressStr += model.getDistrictName();

        if (StringUtils.isEmpty(addressStr))
            baseViewHolder.setGone(R.id.houseAddress, true);
        else
            baseViewHolder.setGone(R.id.houseAddress, false).setText(R.id.houseAddress, addressStr);
        baseViewHolder.setText(R.id.houseComment, model.getCommentCount() + StringUtils.getString(R.string.comments));
        baseViewHolder.setText(R.id.houseReadNumTV, UnitTransUtils.formatNum(model.getHitCount() + "", false));
        LogUtils.e("xxxxxx HouseAdapter" + model.getLouPanName() + model.getStatusName());

        ImageView houseIcon = baseViewHolder.getView(R.id.houseIcon);
        // Only the last path segment is URL-encoded and reattached, and then a 300 by 300
        // thumbnail query is appended. For example, ".../img/a b.jpg" becomes
        // ".../img/a%20b.jpg?imageView2/4/w/300/h/300". The image path is expected to contain a
        // slash, since substring(0, -1) throws otherwise.
        String encode = Uri.encode(model.getLoupanImage().substring(model.getLoupanImage().lastIndexOf("/") + 1));
        String imagePath = model.getLoupanImage().substring(0, model.getLoupanImage().lastIndexOf("/")) + "/" + encode;
        GlideUtils.loadImgDefault1(imagePath + "?imageView2/4/w/300/h/300", houseIcon);

        String houseInfoStr = "";
        // Area and room count are joined with "|" only when both exist; for example, area "89" and
        // type "3" give "建面89㎡|居室3居".
        if (model.getBuildArea2() != null && model.getBuildArea2().length() > 0)
            houseInfoStr += "建面" + model.getBuildArea2() + "㎡";
        if (!StringUtils.isEmpty(houseInfoStr) && model.getHouseType() != null && model.getHouseType().length() > 0)
            houseInfoStr += "|";
        if (model.getHouseType() != null && model.getHouseType().length() > 0)
            houseInfoStr += "居室" + model.getHouseType() + "居";

        if (StringUtils.isEmpty(houseInfoStr))
            baseViewHolder.setGone(R.id.houseInfo, true);
        else
            baseViewHolder.setGone(R.id.houseInfo, false).setText(R.id.houseInfo, houseInfoStr);

        RecyclerView recyclerView = baseViewHolder.getView(R.id.type_tag_recycleview);
        List<HomeNewsTagModel.HomeNewsTagItem> tags = new ArrayList<>();
        // Type tags get tagPosition 1 and list tags get tagPosition 2, which the tag adapter turns
        // into two colour styles. Both source lists must be non-null.
        for (int i = 0; i < model.getLouPanType().size(); i++) {
            HomeNewsTagModel.HomeNewsTagItem tag = new HomeNewsTagModel.HomeNewsTagItem();
            tag.tagName = model.getLouPanType().get(i);
            tag.tagPosition = 1;
            tags.add(tag);
        }

        for (int i = 0; i < model.getTagList().size(); i++) {
            HomeNewsTagModel.HomeNewsTagItem tag = new HomeNewsTagModel.HomeNewsTagItem();
            tag.tagName = model.getTagList().get(i);
            tag.tagPosition = 2;
            tags.add(tag);
        }

        houseNewTagAdapter = new HouseNewTagAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(houseNewTagAdapter);
        houseNewTagAdapter.setList(tags);

    }

}
