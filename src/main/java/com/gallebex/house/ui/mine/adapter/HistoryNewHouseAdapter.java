/*
 * Binds browsing-history groups, each row showing a date and a nested vertical list of new-house
 * items filled from the group's list. A click on a nested item reaches the owner's callback with
 * the outer group position and the inner item position.
 */
package com.gallebex.house.ui.mine.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.DataBean;
import com.gallebex.house.ui.house.adapter.HouseRealNewAdapter;
import com.gallebex.house.ui.main.adapter.HouseNewAdapter;

/**
 * 浏览历史新房
 */
public class HistoryNewHouseAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {

    private Context context;
    private HouseRealNewAdapter.ClickInterface clickInterface;

    public HistoryNewHouseAdapter(Context context) {
        super(R.layout.item_history_new_house, null);
        this.context = context;
    }

    private HouseNewAdapter houseNewAdapter;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataBean item) {
        baseViewHolder.setText(R.id.history_date, item.getDate());
        // A new inner adapter is created on every bind, so this field refers only to the adapter
        // of the most recently bound row.
        houseNewAdapter = new HouseNewAdapter(context);
        RecyclerView recyclerView = baseViewHolder.getView(R.id.history_horse_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(houseNewAdapter);
        houseNewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (clickInterface != null){
                    // getAdapterPosition is read at click time, while position is the index within
                    // this group's own list.
                    clickInterface.onItemClick(view, baseViewHolder.getAdapterPosition(), position);
                }
            }
        });
        houseNewAdapter.setList(item.getList());
    }

    /**
     * Clicks on nested items are dropped until a callback is set here.
     */
    public void setOnItemclick(HouseRealNewAdapter.ClickInterface clickInterface){
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface{
        void onItemClick(View view, int position, int newPosition);
    }
}
