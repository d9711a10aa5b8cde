/*
 * Shows FilterModel names as a single-choice list. The selected row hides the plain TextView and
 * shows the check-styled one. clickView stores the chosen position and rebinds every row, so the
 * previous choice reverts.
 */
package com.gallebex.house.ui.secondhand.adapters;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.FilterModel;

public class DecorationAdapter extends BaseQuickAdapter<FilterModel, BaseViewHolder> {

    /**
     * Chosen adapter position. The initial -1 matches no row, so nothing starts selected.
     */
    private int mPosition = -1;

    public DecorationAdapter() {
        super(R.layout.item_house_type, null);
    }

    public void clickView(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterModel item) {
        TextView textView = helper.getView(R.id.typeTV);
        TextView textViewCheck = helper.getView(R.id.typeTV_check);
        // Both views are set on each bind because recycled rows keep the visibility they last had.
        if (mPosition == helper.getAdapterPosition()) {
            textViewCheck.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            textViewCheck.setText(item.getName());
        } else {
            textView.setVisibility(View.VISIBLE);
            textViewCheck.setVisibility(View.GONE);
            textView.setText(item.getName());
        }
    }
}
