/*
 * Offers a full-width drop-down of sort orders and reports the tapped row's label with a sort code
 * string. onCreate creates the list and adapter, then loads labels from the rent_sort array. A tap
 * highlights the row, records selectPosition, sets value in whichOne, closes the popup and then
 * calls the listener. Codes and labels are linked only by index.
 */
package com.gallebex.house.ui.renthouse.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.leo.library.base.ActivityManager;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.gallebex.house.R;
import com.gallebex.house.ui.secondhand.adapters.HouseYearsAdapter;
import com.gallebex.house.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RentSortPopup extends PartShadowPopupView {
    public Context mContext;
    private HouseYearsAdapter mAdapter;
    private OnClickItemListener onClickItemListener;
    public int selectPosition = 0;
    /**
     * Sort code from the last tap; it is empty at the start and for position 0.
     */
    public String value = "";

    public interface OnClickItemListener {
        void onItem(String content, String value, int position);
    }

    public RentSortPopup(Context context, int selectPosition, OnClickItemListener onClickItemListener) {
        super(context);
        this.mContext = context;
        this.selectPosition = selectPosition;
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * initAreaView comes first because initData fills the adapter it creates.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        initAreaView();
        initView();
        initData();
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public void initAreaView() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_years);
        rv.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity()));
        HouseYearsAdapter houseYearsAdapter = new HouseYearsAdapter();
        this.mAdapter = houseYearsAdapter;
        rv.setAdapter(houseYearsAdapter);
        // The initial highlight does not set value, so value stays empty until the user taps a
        // row.
        this.mAdapter.clickView(this.selectPosition);
        this.mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter  adapter, View view, int position) {
                // value is updated before the listener call so the reported code matches the
                // tapped row; the popup closes first.
                RentSortPopup.this.mAdapter.clickView(position);
                RentSortPopup.this.selectPosition = position;
                RentSortPopup.this.whichOne(position);
                RentSortPopup.this.dismiss();
                if (RentSortPopup.this.onClickItemListener != null) {
                    RentSortPopup.this.onClickItemListener.onItem(RentSortPopup.this.mAdapter.getItem(position), RentSortPopup.this.value, position);
                }
            }
        });
        RecyclerViewDivider itemDecoration = new RecyclerViewDivider(this.mContext, 0, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6"));
        rv.addItemDecoration(itemDecoration);
    }

    /**
     * Maps positions 1 to 4 onto price and acreage codes; for example, position 2 gives
     * "priceDown" and position 3 gives "acreageUp". Indexes above 4 or below 0 keep the previous
     * value.
     */
    private void whichOne(int position) {
        if (position == 0) {
            this.value = "";
        }
        if (position == 1) {
            this.value = "priceUp";
        }
        if (position == 2) {
            this.value = "priceDown";
        }
        if (position == 3) {
            this.value = "acreageUp";
        }
        if (position == 4) {
            this.value = "acreageDown";
        }
    }

    public void initData() {
        // Copied into a resizable ArrayList for the adapter; label order must match the codes in
        // whichOne.
        List<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.rent_sort)));
        this.mAdapter.setList(list);
    }

    private void initView() {
    }

    /**
     * The layout must provide the rv_years list used in initAreaView.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_house_years;
    }
}
