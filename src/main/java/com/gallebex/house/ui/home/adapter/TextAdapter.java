/*
 * Lists HouseTypeModel.ResponseBean names and shows the chosen row's name in a separate checked
 * TextView.
 */
package com.gallebex.house.ui.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.HouseTypeModel;

public class TextAdapter extends BaseQuickAdapter<HouseTypeModel.ResponseBean, BaseViewHolder> {
    /**
     * Chosen row index. The start value -1 matches no row, and clickView rebinds all rows so the
     * old choice reverts.
     */
    private int mPosition=-1;
    public TextAdapter() {
        super(R.layout.item_house_type, null);
    }

    public void clickView(int position){
        mPosition=position;
        notifyDataSetChanged();
    }
    @Override
    protected void convert(BaseViewHolder helper, HouseTypeModel.ResponseBean item) {
        TextView tv = helper.getView(R.id.typeTV);
        TextView tvCheck = helper.getView(R.id.typeTV_check);

        // Exactly one of the two views is visible in each row, and only the visible one receives
        // the name.
        if (mPosition == helper.getAdapterPosition()){
            tvCheck.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            tvCheck.setText(item.name);
        }else {
            tv.setVisibility(View.VISIBLE);
            tvCheck.setVisibility(View.GONE);
            tv.setText(item.name);
        }
    }
}
