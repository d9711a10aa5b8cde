/*
 * A single-choice list of strings. The chosen row shows its text in a separate check-styled view,
 * and every other row uses the plain view.
 */
package com.gallebex.house.ui.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;

public class AreaAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 means no row is selected, since no adapter position equals it.
     */
    private int mPosition = -1;

    public AreaAdapter() {
        super(R.layout.item_house_type, null);
    }
    public void clickView(int position){
        mPosition=position;
        // Redraws every row, not just the new one, so the previously selected row goes back to the
        // plain view.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        TextView typeTV = baseViewHolder.getView(R.id.typeTV);
        TextView typeTV_check = baseViewHolder.getView(R.id.typeTV_check);
        if (mPosition == baseViewHolder.getAdapterPosition()) {
            typeTV_check.setVisibility(View.VISIBLE);
            typeTV.setVisibility(View.GONE);
            typeTV_check.setText(s);
        } else {
            typeTV.setVisibility(View.VISIBLE);
            typeTV_check.setVisibility(View.GONE);
            typeTV.setText(s);
        }
    }
}
