/*
 * Lists AreaBean names as a tag menu that draws the chosen row in color_527CEA and every other row
 * in color_333333. clickView records the choice and rebinds all rows, so the old selection loses
 * its colour.
 */
package com.gallebex.house.ui.secondhand.adapters;

import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.AreaBean;

/**
 * 标签菜单
 */
public class LabelMenuAdapter extends BaseQuickAdapter<AreaBean, BaseViewHolder> {

    /**
     * -1 means no row is selected.
     */
    private int mPosition=-1;

    public LabelMenuAdapter() {
        super(R.layout.item_label_text, null);

    }

    public void  clickView(int position){
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaBean item) {
        helper.setText(R.id.itemTV, item.getName());
        TextView textView = helper.getView(R.id.itemTV);
        // Both branches set a colour because recycled views keep the colour they last had.
        if (mPosition == helper.getAdapterPosition()){
            textView.setTextColor(ColorUtils.getColor(R.color.color_527CEA));
        }else {
            textView.setTextColor(ColorUtils.getColor(R.color.color_333333));
        }
    }
}
