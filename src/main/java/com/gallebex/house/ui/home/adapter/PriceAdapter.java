/*
 * Lists price option strings and shows one chosen row in a different text color.
 */
package com.gallebex.house.ui.home.adapter;

import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;

public class PriceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Index of the highlighted row. The start value -1 matches no adapter position, so nothing is
     * highlighted until clickView is called.
     */
    private int mPosition=-1;
    public PriceAdapter() {
        super(R.layout.item_house_price, null);
    }

    public void clickView(int position){
        mPosition=position;
        // Rebinding every row is what restores the normal color on the previously highlighted row.
        notifyDataSetChanged();
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv = helper.getView(R.id.typeTV);
        tv.setText(item);
        if (mPosition == helper.getAdapterPosition()){
            tv.setTextColor(ColorUtils.getColor(R.color.color_527CEA)); //根据是否点击设置选中文字颜色
        }else {
            tv.setTextColor(ColorUtils.getColor(R.color.color_333333)); //未选中
        }
    }
}
