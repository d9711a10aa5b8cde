/*
 * Shows a list of type labels as a single-choice row: the item at the stored position is drawn
 * highlighted, and every other item is drawn in the plain grey style.
 */
package com.gallebex.house.ui.main.adapter;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.helper.RBaseHelper;
import com.gallebex.house.R;

public class AddLiveTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Index of the highlighted item. Starting at 0 means the first item is highlighted before any
     * click.
     */
    private int mPosition = 0;

    public AddLiveTypeAdapter() {
        super(R.layout.item_add_live_type, null);
    }

    public void clickView(int position) {
        mPosition = position;
        // Redraws every row, because both the newly chosen item and the previously chosen item
        // must change style.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, String model) {
        RTextView textView = viewHolder.getView(R.id.typeTV);
        textView.setText(model);
        RBaseHelper helper = textView.getHelper();
        if (mPosition == viewHolder.getAdapterPosition()) {
            textView.setTextColor(ColorUtils.getColor(R.color.color_527CEA));
            helper.setBackgroundColorNormal(ColorUtils.getColor(R.color.tag_E7EDFC));
        } else {
            textView.setTextColor(ColorUtils.getColor(R.color.txt_color_666));
            helper.setBackgroundColorNormal(ColorUtils.getColor(R.color.color_EEEEEE));
        }
    }
}
