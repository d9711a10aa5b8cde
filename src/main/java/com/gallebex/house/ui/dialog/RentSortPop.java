/*
 * Shows a full-width drop-down of rent sort options below an anchor view and passes the chosen
 * option to a listener. Construction inflates the list layout, sets up the list and then loads the
 * option labels from a string array; show sizes and opens the window later. A tap highlights the
 * row, records selectPosition, turns the index into a sort key through whichOne, closes the window
 * and calls the listener with the label, the key and the index.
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

import com.blankj.utilcode.util.SizeUtils;
import com.leo.library.base.ActivityManager;
import com.gallebex.house.R;
import com.gallebex.house.ui.secondhand.adapters.HouseYearsAdapter;
import com.gallebex.house.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RentSortPop extends PopupWindow {

    public Context mContext;
    /**
     * Sort key sent to the listener; empty means no sorting, and it keeps the last key until
     * another row is tapped.
     */
    public String value = "";
    public int selectPosition = 0;
    private HouseYearsAdapter mAdapter;
    private OnClickItemListener onClickItemListener;

    public RentSortPop(Context context, int selectPosition, OnClickItemListener onClickItemListener) {
        super(context);
        mContext = context;
        this.selectPosition = selectPosition;
        this.onClickItemListener = onClickItemListener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_house_years, null);
        setContentView(contentView);
        // Must come before initData, which fills the adapter created here.
        initAreaView(contentView);
        initData();
    }

    public void show(View view) {
        // Deferred with post so the anchor's on-screen bounds are known before the height is
        // computed.
        view.post(() -> {
            Rect frame = new Rect();
            view.getGlobalVisibleRect(frame);
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int height = manager.getDefaultDisplay().getHeight();
            int width = manager.getDefaultDisplay().getWidth();
            // The height is the display height minus the anchor's bottom edge, so the list covers
            // exactly the area below the anchor.
            setHeight(height - frame.bottom);
            setWidth(width);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(view, 0, 0);
        });
    }

    public void initAreaView(View view) {
        view.findViewById(R.id.pop_close).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = view.findViewById(R.id.pop_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity()));
        mAdapter = new HouseYearsAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.clickView(selectPosition);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mAdapter.clickView(position);
            selectPosition = position;
            // Runs before the callback so the listener gets the key for this row.
            whichOne(position);
            dismiss();
            if (onClickItemListener != null) {
                onClickItemListener.onItem(mAdapter.getItem(position), value, position);
            }
        });
        recyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")));
    }

    // Maps the selected row to its sort key
    private void whichOne(int position) {
        // Row 0 clears the key, and rows 1 to 4 give ascending or descending price and area keys;
        // for example, row 2 gives "priceDown". Positions above 4 leave the previous key in place.
        if (position == 0) {
            value = "";
        }
        if (position == 1) {
            value = "priceUp";
        }
        if (position == 2) {
            value = "priceDown";
        }
        if (position == 3) {
            value = "acreageUp";
        }
        if (position == 4) {
            value = "acreageDown";
        }
    }

    public void initData() {

        // The label order here must match the index-to-key table in whichOne.
        String[] years = mContext.getResources().getStringArray(R.array.rent_sort);
        List<String> dataList = new ArrayList<>(Arrays.asList(years));
        mAdapter.setList(dataList);
    }

    public interface OnClickItemListener {
        void onItem(String text, String value, int position);
    }
}
