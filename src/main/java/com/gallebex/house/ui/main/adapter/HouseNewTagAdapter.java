/*
 * Draws one tag chip per item, using the tag name as the text and choosing the colours from the
 * item's tagPosition.
 */
package com.gallebex.house.ui.main.adapter;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.HomeNewsTagModel;

public class HouseNewTagAdapter extends BaseQuickAdapter<HomeNewsTagModel.HomeNewsTagItem, BaseViewHolder> {

    public HouseNewTagAdapter() {
        super(R.layout.item_home_tag, null);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeNewsTagModel.HomeNewsTagItem homeNewsTagItem) {
        RTextView house_new_tag = baseViewHolder.getView(R.id.house_new_tag);
        house_new_tag.setText(homeNewsTagItem.tagName);
        // tagPosition 1 gets tag_1E50D4 text on a tag_E7EDFC background. Any other value, such as
        // the 2 given to list tags, falls back to grey text on tag_EEEEEE. Both branches set both
        // colours because chips are recycled.
        if (homeNewsTagItem.tagPosition == 1) {
            house_new_tag.setTextColor(ColorUtils.getColor(R.color.tag_1E50D4));
            house_new_tag.getHelper().setBackgroundColorNormal(ColorUtils.getColor(R.color.tag_E7EDFC));
        } else {
            house_new_tag.setTextColor(ColorUtils.getColor(R.color.txt_color_666));
            house_new_tag.getHelper().setBackgroundColorNormal(ColorUtils.getColor(R.color.tag_EEEEEE));
        }
    }

}
