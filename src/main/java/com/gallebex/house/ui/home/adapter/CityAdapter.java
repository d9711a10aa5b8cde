/*
 * A single-choice city list. Each row shows the city name, the row chosen through clickView is
 * drawn in the highlight colour, and all other rows use the default text colour.
 */
package com.gallebex.house.ui.home.adapter;

import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.CityModel;

public class CityAdapter extends BaseQuickAdapter<CityModel.ResponseBean, BaseViewHolder> {
    /**
     * -1 means no city is highlighted yet.
     */
    private int mPosition = -1;

    public CityAdapter() {
        super(R.layout.item_text, null);
    }

    public void clickView(int position) {
        mPosition = position;
        // Redraws all rows so the previously chosen city loses its highlight.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CityModel.ResponseBean s) {
        baseViewHolder.setText(R.id.itemTV, s.name);
        TextView itemTV = baseViewHolder.getView(R.id.itemTV);
        if (mPosition == baseViewHolder.getAdapterPosition()) {
            itemTV.setTextColor(ColorUtils.getColor(R.color.color_527CEA));
        } else {
            itemTV.setTextColor(ColorUtils.getColor(R.color.color_333333));
        }
    }
}
