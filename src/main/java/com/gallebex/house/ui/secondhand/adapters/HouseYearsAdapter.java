/*
 * Presents plain strings as a single-choice list. The selected row shows the check-styled TextView
 * in place of the plain one. clickView stores the position and rebinds all rows, so only one row
 * stays checked.
 */
package com.gallebex.house.ui.secondhand.adapters;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;

public class HouseYearsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Adapter position of the chosen row, or -1 before any choice.
     */
    private int mPosition = -1;

    public HouseYearsAdapter() {
        super(R.layout.item_house_years, null);
    }

    public void clickView(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.typeTV);
        TextView textViewCheck = helper.getView(R.id.typeTV_check);
        // Compared with getAdapterPosition, so a position passed to clickView must count any
        // header rows the same way.
        if (mPosition == helper.getAdapterPosition()) {
            textViewCheck.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            textViewCheck.setText(item);
        } else {
            textView.setVisibility(View.VISIBLE);
            textViewCheck.setVisibility(View.GONE);
            textView.setText(item);
        }
    }
}
