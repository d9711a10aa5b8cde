/*
 * Offers the same sort menu as ShopsOfficeSortPop, but as a library part-shadow popup instead of a
 * raw PopupWindow. Construction only stores the selection, type and listener. The list is built in
 * initView, called from onCreate after the library inflates the layout, because findViewById has
 * nothing to find before then. Row clicks work as in the drop-down version: mark the row, map it
 * to a key, notify the listener, dismiss.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.leo.library.base.ActivityManager;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.ui.home.adapter.PriceAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class ShopsOfficeSortPopup extends PartShadowPopupView {
    private RecyclerView mRecyclerView;
    private int type;
    private PriceAdapter mTextAdapter;

    public Context mContext;

    private OnClickSortListener onClickSortListener;
    private int selectPosition ;

    public ShopsOfficeSortPopup(@NonNull Context context, int selectPosition, int type, OnClickSortListener onClickSortListener) {
        super(context);
        this.mContext = context;
        this.selectPosition = selectPosition;
        this.onClickSortListener = onClickSortListener;
        this.type = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_house_sort;
    }

    @Override
    protected int getPopupWidth() {
        return ScreenUtils.getScreenWidth();
    }


    public void initView() {
        String[] data ;
        if (type == Constants.RentSaleType.TYPE_RENT){
            // Rent listings read the rent_sort labels and every other type falls back to buy_sort,
            // so both arrays must list their labels in the positions whichOne expects.
            data = getResources().getStringArray(R.array.rent_sort);
        }else {
            data = getResources().getStringArray(R.array.buy_sort);
        }
        ArrayList<String> list = new ArrayList<>(Arrays.asList(data));
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity(), LinearLayoutManager.VERTICAL, false));
        mTextAdapter = new PriceAdapter();
        mRecyclerView.setAdapter(mTextAdapter);
        mTextAdapter.clickView(selectPosition);
        mTextAdapter.setList(list);
        mTextAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mTextAdapter.clickView(position);
            // The key depends only on the position, not on the label text, so a given position
            // yields the same key for both rent and buy lists.
            String  key = whichOne(position);
            if (onClickSortListener != null) {
                onClickSortListener.onSort(mTextAdapter.getItem(position),key, position);
            }
            dismiss();
        });
    }

    public interface OnClickSortListener {
        void onSort(String bean,String key, int position);
    }


    /** Maps the selected list position to its sort key. */
    private String whichOne(int position) {
        String key;
        if (position == 4) {
            key = "acreageDown";
        } else if (position == 3) {
            key = "acreageUp";
        } else if (position == 2) {
            key = "priceDown";
        } else if (position == 1) {
            key = "priceUp";
        }else {
            key = "";
        }
       return  key;
    }

}
