/*
 * Renders a project's timeline of status entries, labelling each by its type id, showing its date,
 * and picking a background drawable by its place in the list so the first, middle and last rows
 * look different.
 */
package com.gallebex.house.ui.house.adapter;

import android.widget.LinearLayout;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.LouPanNewDetailModel;

public class HouseRealNewDetailAdapter extends BaseQuickAdapter<LouPanNewDetailModel.ResponseBean, BaseViewHolder> {
    public HouseRealNewDetailAdapter() {
        super(R.layout.item_home_house_new_detail, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LouPanNewDetailModel.ResponseBean item) {
        // Only type ids 8, 9 and 10 set a status label; other ids clear the text the recycled view
        // already had.
        if(item.getTypeId()==8)helper.setText(R.id.slaestatus, StringUtils.getString(R.string.opening_quotation));
        else if(item.getTypeId()==9)helper.setText(R.id.slaestatus,StringUtils.getString(R.string.prequalification));
        else if(item.getTypeId()==10)helper.setText(R.id.slaestatus,StringUtils.getString(R.string.delivery));
        else helper.setText(R.id.slaestatus, "");

        LinearLayout linearLayout=(LinearLayout)helper.findView(R.id.new_detail_layout);


        // The first check wins, so a list of one item gets new_detail, not new_detail_finish; with
        // three items, positions 0, 1 and 2 get new_detail, new_detail_next and new_detail_finish.
        if (helper.getLayoutPosition()==0){
            linearLayout.setBackgroundResource(R.drawable.new_detail);

        }else if (helper.getLayoutPosition()==getItemCount()-1){
            linearLayout.setBackgroundResource(R.drawable.new_detail_finish);
        }else {
            linearLayout.setBackgroundResource(R.drawable.new_detail_next);

        }
        helper.setText(R.id.addDate,item.getAddDate());

    }
}
