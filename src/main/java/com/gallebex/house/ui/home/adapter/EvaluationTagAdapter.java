/*
 * Shows each TagInfo's name in an item_home_tag RTextView with fixed text and background colors.
 * The colors are set on every bind, so a recycled tag never keeps other colors.
 */
package com.gallebex.house.ui.home.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.TagInfo;

/**
 * 点评标签
 */
@Deprecated
public class EvaluationTagAdapter extends BaseQuickAdapter<TagInfo, BaseViewHolder> {


    public EvaluationTagAdapter() {
        super(R.layout.item_home_tag, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, TagInfo item) {
        RTextView tagTV = helper.getView(R.id.house_new_tag);
        tagTV.setText(item.getTagName());
        tagTV.setTextColor(Color.parseColor("#7D879C"));
        tagTV.getHelper().setBackgroundColorNormal(Color.parseColor("#EEEFF4"));
    }

}
