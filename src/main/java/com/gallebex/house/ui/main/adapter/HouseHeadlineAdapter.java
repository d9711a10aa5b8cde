/*
 * Binds each news item in a headline list by showing only its title in the row's single text view.
 */
package com.gallebex.house.ui.main.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.NewListResultModel;

public class HouseHeadlineAdapter extends BaseQuickAdapter<NewListResultModel.DataBean, BaseViewHolder> {

    private Context context;

    public HouseHeadlineAdapter(Context context) {
        super(R.layout.item_home_house_headline, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewListResultModel.DataBean model) {

        baseViewHolder.setText(R.id.homeLineTVA,model.getDocTitle());

    }


}
