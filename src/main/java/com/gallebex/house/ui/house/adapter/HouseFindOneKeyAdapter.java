/*
 * Shows each option's name as a tag; checked items get one text and background color pair,
 * unchecked items another.
 */
package com.gallebex.house.ui.house.adapter;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.FindHouseModel;

public class HouseFindOneKeyAdapter extends BaseQuickAdapter<FindHouseModel, BaseViewHolder> {

    public HouseFindOneKeyAdapter() {
        super(R.layout.activity_find_one_key_home_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindHouseModel item) {
        RTextView name = (RTextView) helper.findView(R.id.name);
        // Both branches set both colors, so a recycled view never keeps the previous item's
        // styling.
        if (item.isCheck()) {
            name.getHelper().setTextColorNormal(ColorUtils.getColor(R.color.color_527CEA));
            name.getHelper().setBackgroundColorNormal(ColorUtils.getColor(R.color.tag_E7EDFC));
        }else {
            name.getHelper().setTextColorNormal(ColorUtils.getColor(R.color.txt_color_999));
            name.getHelper().setBackgroundColorNormal(ColorUtils.getColor(R.color.color_F2F2F2));
        }
        name.setText(item.getName());
    }
}
