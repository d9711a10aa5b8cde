/*
 * Renders a row of text tabs in which the tab at mPosition is drawn as selected, with a visible
 * underline and bold 18sp text, and every other tab uses normal 16sp text with the underline
 * invisible. Callers move the selection through clickView, which rebinds every row so the old and
 * new tabs both update.
 */
package com.gallebex.house.ui.main.adapter;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;

public class LiveTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LiveTabAdapter() {
        super(R.layout.item_live_tab, null);
    }

    // 选中的下标
    private int mPosition = 0;

    public void clickView(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        TextView titleTV = helper.getView(R.id.tabTV);
        TextView tabLine = helper.getView(R.id.tabLine);
        titleTV.setText(item);
        // Only the tab at adapter position 1 gets the icon to the right of its text. The else
        // branch clears the icon because a recycled view may still carry it.
        if (helper.getAdapterPosition() == 1) {
            Drawable drawableRight = titleTV.getContext().
                    getDrawable(R.drawable.live_list_iconlive);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight
                    .getMinimumHeight());
            titleTV.setCompoundDrawablePadding(5);
            titleTV.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            titleTV.setCompoundDrawables(null, null, null, null);
        }
        if (helper.getAdapterPosition() == mPosition) {
            tabLine.setVisibility(View.VISIBLE);
            //加粗
            titleTV.setTypeface(Typeface.defaultFromStyle(1));
            titleTV.setTextSize(COMPLEX_UNIT_SP, 18);
        } else {
            // INVISIBLE rather than GONE keeps the underline's space, so a tab keeps its height
            // when it loses the selection.
            tabLine.setVisibility(View.INVISIBLE);
            titleTV.setTypeface(Typeface.defaultFromStyle(0));
            titleTV.setTextSize(COMPLEX_UNIT_SP, 16);
        }
    }
}
