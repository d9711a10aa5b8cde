/*
 * Shows a full-width drop-down list of rent price ranges below an anchor view and reports the
 * chosen range to a listener. The constructor inflates the layout, builds the list and then fills
 * it, so the adapter exists before any data arrives; show later sizes and opens the window.
 * Tapping a row moves the highlight, records selectPosition, turns the row index into minValue and
 * maxValue through whichOne, closes the window and then calls the listener with the row text, both
 * bounds and the index.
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
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.gallebex.house.R;
import com.gallebex.house.ui.secondhand.adapters.HouseYearsAdapter;
import com.gallebex.house.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RentShopOfficePricePop extends PopupWindow {

    public Context mContext;
    public String name = StringUtils.getString(R.string.rent_house_price);

    /**
     * Price bounds kept as strings; both empty means no price filter, and they hold whatever
     * whichOne last set until another row is tapped.
     */
    public String minValue = "", maxValue = "";
    /**
     * Row to highlight when the list is built; the caller supplies it and every tap updates it.
     */
    public int selectPosition = 0;
    private HouseYearsAdapter mAdapter;
    private OnClickItemListener onClickItemListener;

    public RentShopOfficePricePop(Context context, int selectPosition, OnClickItemListener onClickItemListener) {
        super(context);
        mContext = context;
        this.selectPosition = selectPosition;
        this.onClickItemListener = onClickItemListener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_house_years, null);
        setContentView(contentView);
        // initAreaView must run before initData, because it creates mAdapter, which initData
        // fills.
        initAreaView(contentView);
        initData();
    }

    public void show(View view) {
        // Posting defers the measurement until the anchor has been laid out, so
        // getGlobalVisibleRect reports its real position rather than an empty rectangle.
        view.post(() -> {
            Rect frame = new Rect();
            view.getGlobalVisibleRect(frame);
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int height = manager.getDefaultDisplay().getHeight();
            int width = manager.getDefaultDisplay().getWidth();
            // The window fills everything below the anchor: with a 2000 px display and the
            // anchor's bottom at 300 px, the height is 1700 px.
            setHeight(height - frame.bottom);
            setWidth(width);
            setOutsideTouchable(true);
            // Alpha 50 out of 255 gives a light translucent dark tint over the content behind the
            // list.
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
        // Marks the caller's selectPosition as highlighted before any rows are loaded.
        mAdapter.clickView(selectPosition);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mAdapter.clickView(position);
            selectPosition = position;
            // whichOne runs before the callback, so the listener receives the bounds of this row
            // and not those of the previous pick.
            whichOne(position);
            dismiss();
            if (onClickItemListener != null) {
                onClickItemListener.onItem(mAdapter.getItem(position), minValue, maxValue, position);
            }
        });
        recyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")));
    }

    // Maps the selected row to its min/max price bounds
    private void whichOne(int position) {
        // Row 0 clears both bounds, and rows 1 to 7 map to consecutive ranges: row 3 gives "100"
        // to "150", and row 7 uses "5000000" as its upper bound. Any other position leaves the
        // previous bounds unchanged.
        if (position == 0) {
            minValue = "";
            maxValue = "";
        }

        if (position == 1) {
            minValue = "0";
            maxValue = "50";
        }
        if (position == 2) {
            minValue = "50";
            maxValue = "100";
        }
        if (position == 3) {
            minValue = "100";
            maxValue = "150";
        }
        if (position == 4) {
            minValue = "150";
            maxValue = "200";
        }
        if (position == 5) {
            minValue = "200";
            maxValue = "300";
        }
        if (position == 6) {
            minValue = "300";
            maxValue = "500";
        }
        if (position == 7) {
            minValue = "500";
            maxValue = "5000000";
        }
    }

    public void initData() {

        // The row order comes from this resource array and must line up with the index-to-range
        // table in whichOne.
        String[] years = mContext.getResources().getStringArray(R.array.office_shops_rent_price);
        List<String> dataList = new ArrayList<>(Arrays.asList(years));
        mAdapter.setList(dataList);
    }

    public interface OnClickItemListener {
        void onItem(String text, String min, String max, int position);
    }
}
