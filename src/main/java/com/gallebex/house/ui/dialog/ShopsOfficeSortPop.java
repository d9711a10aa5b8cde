/*
 * Shows a drop-down sort menu below an anchor view using a plain PopupWindow. The constructor
 * inflates the layout and fills the list at once, using the rent or buy sort labels depending on
 * type. show then sizes and places the window after the anchor has been laid out. Picking a row
 * marks it, turns its position into a sort key, sends the label, key and position to the listener,
 * and closes the menu.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.library.base.ActivityManager;
import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.ui.home.adapter.PriceAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class ShopsOfficeSortPop extends PopupWindow {
    private RecyclerView mRecyclerView;
    private int type;
    private PriceAdapter mTextAdapter;

    public Context mContext;
    private OnClickSortListener onClickSortListener;
    /**
     * Index of the row marked as chosen when the menu opens, counted the same way as the position
     * that onSort reports.
     */
    private int selectPosition ;

    public ShopsOfficeSortPop(Context context, int selectPosition,int type, OnClickSortListener onClickSortListener) {
        super(context);
        this.mContext = context;
        this.selectPosition = selectPosition;
        this.onClickSortListener = onClickSortListener;
        this.type = type;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_house_sort, null);
        setContentView(view);
        initAreaView(view);
    }

    public void show(View anchorView) {
        // Posted to the anchor's queue so its on-screen rectangle is measured after layout. The
        // height fills the screen from the anchor's bottom edge downward. For example, a 2000 px
        // screen with the anchor ending at 600 px gives a 1400 px window.
        anchorView.post(() -> {
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int h = mWindowManager.getDefaultDisplay().getHeight();
            int w = mWindowManager.getDefaultDisplay().getWidth();
            this.setHeight(h - rect.bottom);
            this.setWidth(w);
            // Outside touches together with a set background drawable let a tap beyond the window
            // dismiss it, and the translucent grey dims the content below.
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(anchorView, 0, 0);
        });
    }

    public void initAreaView(View view) {
        view.findViewById(R.id.bg_mask).setOnClickListener(v -> {
            dismiss();
        });
        String[] data ;
        if (type == Constants.RentSaleType.TYPE_RENT){
            data = mContext.getResources().getStringArray(R.array.rent_sort);
        }else {
            data = mContext.getResources().getStringArray(R.array.buy_sort);
        }
        ArrayList<String> list = new ArrayList<>(Arrays.asList(data));
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity(), LinearLayoutManager.VERTICAL, false));
        mTextAdapter = new PriceAdapter();
        mRecyclerView.setAdapter(mTextAdapter);
        // Marks the preselected row; the item click handler below calls the same method to move
        // the mark.
        mTextAdapter.clickView(selectPosition);
        mTextAdapter.setList(list);
        mTextAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mTextAdapter.clickView(position);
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
