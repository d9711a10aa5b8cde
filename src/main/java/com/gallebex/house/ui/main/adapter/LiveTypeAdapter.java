/*
 * Shows a list of type chips in which the chip at mPosition gets the highlight text and background
 * colours and all others get the neutral pair. clickView moves the selection and rebinds every
 * chip so the colours follow it.
 */
package com.gallebex.house.ui.main.adapter;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.helper.RBaseHelper;
import com.gallebex.house.R;

public class LiveTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LiveTypeAdapter() {
        super(R.layout.item_live_type, null);
    }
    //选中的下标
    private int mPosition = 0;

    public void clickView(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        RTextView titleTV = helper.getView(R.id.typeTV);
        titleTV.setText(item);
        RBaseHelper rHelper = titleTV.getHelper();

        // Both branches set the text colour and the background, so a recycled chip never keeps the
        // colours of the row it showed before.
        if (mPosition == helper.getAdapterPosition()) {
            titleTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA));
            rHelper.setBackgroundColorNormal(ColorUtils.getColor(R.color.tag_E7EDFC));
        } else {
            titleTV.setTextColor(ColorUtils.getColor(R.color.txt_color_666));
            rHelper.setBackgroundColorNormal(ColorUtils.getColor(R.color.color_EEEEEE));
        }
    }
}
