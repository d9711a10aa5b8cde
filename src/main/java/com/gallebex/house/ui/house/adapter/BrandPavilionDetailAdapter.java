/*
 * Binds each listing into a list row. The row's margins depend on whether it is first or last, one
 * of two status labels is shown, and name, price, location and build area are filled in. A flow
 * layout is then rebuilt with type tags followed by public tags. Each bind sets every visibility
 * and margin it touches, because rows are reused and would otherwise keep values from the previous
 * item.
 */
package com.gallebex.house.ui.house.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.HouseTypeListModel;
import com.gallebex.house.witger.MyFlowLayout;

import java.util.List;

public class BrandPavilionDetailAdapter extends BaseQuickAdapter<HouseTypeListModel.ResponseBean, BaseViewHolder> {
    private Context context;


    public BrandPavilionDetailAdapter(Context context) {

        super(R.layout.item_brand_pavilion_detail, null);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, HouseTypeListModel.ResponseBean item) {

        // The same params object is edited and reassigned so the margins take effect; both
        // branches of each check set a value because recycled rows keep old margins.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) baseViewHolder.itemView.getLayoutParams();
        if(baseViewHolder.getLayoutPosition()==0){// 设置item上间距
            layoutParams.topMargin = SizeUtils.dp2px(6);
        }else{
            layoutParams.topMargin = SizeUtils.dp2px(0);
        }
        // With 3 items, only position 2 gets the 16dp bottom margin; a single-item list gets both
        // the 6dp top and 16dp bottom margins.
        if(baseViewHolder.getLayoutPosition()==(getItemCount() - 1)){// 设置item下间距
            layoutParams.bottomMargin = SizeUtils.dp2px(16);
        }else{
            layoutParams.bottomMargin = 0;
        }
        baseViewHolder.itemView.setLayoutParams(layoutParams);

        baseViewHolder.setText(com.leo.library.R.id.houseName,item.getLouPanName());

        RTextView mTvState = baseViewHolder.getView(com.leo.library.R.id.houseState);
        RTextView houseStateNuLL = baseViewHolder.getView(com.leo.library.R.id.houseStateNuLL);


        // Status 1 uses the houseState label and any other value uses houseStateNuLL; both show
        // the status name, and the other label is set GONE.
        if(item.getStatus()==1){
            mTvState.setVisibility(View.VISIBLE);
            houseStateNuLL.setVisibility(View.GONE);
            mTvState.setText(item.getStatusName());
        }else {
            houseStateNuLL.setVisibility(View.VISIBLE);
            mTvState.setVisibility(View.GONE);
            houseStateNuLL.setText(item.getStatusName());
        }
        baseViewHolder.setText(com.leo.library.R.id.housePrice, item.getShowPrice());
        // Region and district names are joined with no separator.
        baseViewHolder.setText(R.id.location, item.getRegionName() + item.getDistrictName());
        LogUtils.e("xxxxxx HouseAdapter" + item.getLouPanName() + item.getStatusName());
        ImageView ivHouseIco = baseViewHolder.getView(R.id.location_ico);
        GlideUtils.loadImgDefault1(item.getLoupanImage(), ivHouseIco);

        // 建面
        baseViewHolder.setText(R.id.houseInfo, "建面" + item.getBuildArea2() + "㎡");
        // The whole area row is hidden only when both the district name and build area are empty;
        // these checks look at the district alone, not the region name.
        if (TextUtils.isEmpty(item.getDistrictName()) && TextUtils.isEmpty(item.getBuildArea2())) {
            baseViewHolder.setGone(R.id.ll_area, true);
        } else {
            baseViewHolder.setVisible(R.id.ll_area, true);
        }
        // Only the area present hides location and the divider; only the district present hides
        // the area text and divider; otherwise all three are shown, which also covers both empty,
        // when the row itself is already gone.
        if (TextUtils.isEmpty(item.getDistrictName()) && !TextUtils.isEmpty(item.getBuildArea2())) {
            baseViewHolder.setGone(R.id.location, true);
            baseViewHolder.setGone(R.id.tv_line, true);
            baseViewHolder.setVisible(R.id.houseInfo, true);
        } else if (!TextUtils.isEmpty(item.getDistrictName()) && TextUtils.isEmpty(item.getBuildArea2())) {
            baseViewHolder.setGone(R.id.houseInfo, true);
            baseViewHolder.setGone(R.id.tv_line, true);
            baseViewHolder.setVisible(R.id.location, true);
        }else {
            baseViewHolder.setVisible(R.id.location, true);
            baseViewHolder.setVisible(R.id.tv_line, true);
            baseViewHolder.setVisible(R.id.houseInfo, true);
        }
        MyFlowLayout typeTagLayout = baseViewHolder.getView(R.id.publicTag);
        // The tag layout is hidden when both lists are empty, but initFlowLayout still runs so its
        // old child views are cleared.
        if(item.getLouPanType().isEmpty()&&item.getTagList().isEmpty()){
            typeTagLayout.setVisibility(View.GONE);
        }else {
            typeTagLayout.setVisibility(View.VISIBLE);
        }
        initFlowLayout(typeTagLayout, item.getLouPanType(), item.getTagList());

    }

    /**
     * Styles are reapplied on every bind, then removeAllViews drops the previous row's tags before
     * type tags (flag true) and then public tags (flag false) are added, so type tags come first.
     */
    private void initFlowLayout(MyFlowLayout mFlowLayout1, List<String> typeTag, List<String> publicTag) {

        mFlowLayout1.setTextSize(12);
        mFlowLayout1.setTextColor(ColorUtils.getColor(R.color.txt_color_666));
        mFlowLayout1.setTextColor1(ColorUtils.getColor(R.color.tag_1E50D4));
        mFlowLayout1.setBackgroundResource(R.drawable.shape_tag_white);
        mFlowLayout1.setBackgroundResource1(R.drawable.shape_tag_white_1);
        mFlowLayout1.setHorizontalSpacing(6);
        mFlowLayout1.setVerticalSpacing(6);
        mFlowLayout1.setTextPaddingH(6);
        mFlowLayout1.setTextPaddingV(3);
        mFlowLayout1.removeAllViews();
        for (String s : typeTag) {

            mFlowLayout1.addView(s, true, null);
        }
        for (String s : publicTag) {
            mFlowLayout1.addView(s, false, null);
        }


    }


}
