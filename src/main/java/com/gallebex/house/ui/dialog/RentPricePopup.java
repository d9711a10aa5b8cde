/*
 * Shows a full-width list of price bands inside a partial-shadow popup and reports a band only
 * when the complete button is pressed. onCreate builds the list and its adapter first, then the
 * reset and complete buttons, then fills the labels, because the buttons and the data both use the
 * adapter. Tapping a row moves the highlight and computes bounds. Complete recomputes them from
 * selectPosition, substitutes a fixed label when none is set, notifies the listener and closes the
 * popup.
 */
package com.gallebex.house.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.gallebex.house.R;
import com.gallebex.house.ui.secondhand.adapters.HouseYearsAdapter;
import com.gallebex.house.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("ViewConstructor")
public class RentPricePopup extends PartShadowPopupView {
    public String name = StringUtils.getString(R.string.rent_house_price);

    public interface OnClickItemListener {
        void onItem(String data, String minValue, String maxValue, int position);
    }

    public int selectPosition = 0;
    public String minValue = "";
    public String maxValue = "";
    /**
     * Label of the selected row, or empty when no row is selected.
     */
    public String result = "";
    public Context mContext;
    private final OnClickItemListener onClickItemListener;
    private HouseYearsAdapter mAdapter;

    public RentPricePopup(Context context, int selectPosition, OnClickItemListener listener) {
        super(context);
        mContext = context;
        this.selectPosition = selectPosition;
        onClickItemListener = listener;
    }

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

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_rent_price;
    }

    public void initAreaView() {
        RecyclerView mRecyclerView = findViewById(R.id.areaRecycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity()));
        mAdapter = new HouseYearsAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.clickView(selectPosition);
        // A tap does not notify the listener; the popup stays open until complete is pressed.
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            mAdapter.clickView(position);
            selectPosition = position;
            whichOne(position);
        });
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayout.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6")));
    }


    /**
     * Sets result and the bounds for a position; position 3 gives "100" to "150", and position 7
     * gives "500" to "5000000". Position -1 only clears result, and the bounds keep their values,
     * which after reset are already empty.
     */
    private void whichOne(int position) {
        if (position != -1)
            result = mAdapter.getItem(position);
        else
            result = "";

        if (position == 0) {
            //不限制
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

    private void initView() {
        // Reset clears the selection and bounds without closing the popup or calling the listener.
        findViewById(R.id.layout_reset).setOnClickListener(v -> {
            selectPosition = -1;
            minValue = "";
            maxValue = "";
            result = "";
            mAdapter.clickView(-1);
        });
        findViewById(R.id.complete_BTN).setOnClickListener(v -> {
            // Recomputing here covers a position passed to the constructor that was never tapped,
            // whose bounds would otherwise still be empty.
            whichOne(selectPosition);
            if (onClickItemListener != null) {
                // An empty label is replaced with a fixed text, so the listener never receives an
                // empty label.
                if (result.isEmpty())
                    result = "租金";
                onClickItemListener.onItem(result, minValue, maxValue, selectPosition);
            }
            dismiss();
        });

    }

    public void initData() {
        // Labels come from office_shops_rent_price, and whichOne assumes its first eight rows
        // follow the same order as its bands.
        String[] labels = getResources().getStringArray(R.array.office_shops_rent_price);
        List<String> labelList = new ArrayList<>(Arrays.asList(labels));
        mAdapter.setList(labelList);
    }

}
