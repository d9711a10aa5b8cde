/*
 * Shows a full-width drop-down list of area ranges and reports the tapped choice as its label plus
 * a minimum and maximum string. onCreate builds the list view and adapter, then fills the labels
 * from the rent_area array. A tap updates the highlighted row and selectPosition, sets minValue
 * and maxValue through whichOne, closes the popup and then calls the listener. Labels and ranges
 * are matched only by index.
 */
package com.gallebex.house.ui.renthouse.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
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

public class RentAreaPopup extends PartShadowPopupView {
    /**
     * Rewritten by whichOne on each tap; an empty string is used for the open ends, as in
     * positions 0 and 1.
     */
    public String maxValue = "";
    public String minValue = "";
    public Context mContext;
    private HouseYearsAdapter mAdapter;
    private OnClickItemListener onClickItemListener;
    public String name = StringUtils.getString(R.string.rent_house_area);
    /**
     * Row highlighted when the list is built; set by the constructor and overwritten on each tap.
     */
    public int selectPosition = 0;

    public interface OnClickItemListener {
        void onItem(String content, String minValue, String maxValue, int position);
    }

    public RentAreaPopup(Context context, int selectPosition, OnClickItemListener onClickItemListener) {
        super(context);
        this.mContext = context;
        this.selectPosition = selectPosition;
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * initAreaView must run before initData, since initData fills mAdapter, which is only created
     * in initAreaView.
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
        // The layout manager takes the current activity from ActivityManager rather than mContext.
        rv.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity()));
        HouseYearsAdapter houseYearsAdapter = new HouseYearsAdapter();
        this.mAdapter = houseYearsAdapter;
        rv.setAdapter(houseYearsAdapter);
        this.mAdapter.clickView(this.selectPosition);
        this.mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter  adapter, View view, int position) {
                // whichOne runs before the callback so the listener receives this tap's bounds,
                // not the previous ones; the popup is dismissed before the listener runs.
                RentAreaPopup.this.mAdapter.clickView(position);
                RentAreaPopup.this.selectPosition = position;
                RentAreaPopup.this.whichOne(position);
                RentAreaPopup.this.dismiss();
                if (RentAreaPopup.this.onClickItemListener != null) {
                    RentAreaPopup.this.onClickItemListener.onItem(RentAreaPopup.this.mAdapter.getItem(position), RentAreaPopup.this.minValue, RentAreaPopup.this.maxValue, position);
                }
            }
        });
        // Adds a light grey divider 0.3 dp thick, converted to pixels.
        RecyclerViewDivider itemDecoration = new RecyclerViewDivider(this.mContext, 0, SizeUtils.dp2px(0.3f), Color.parseColor("#e6e6e6"));
        rv.addItemDecoration(itemDecoration);
    }

    /**
     * Sets both bounds from the tapped index. For example, position 3 gives minValue "70" and
     * maxValue "90", and position 0 clears both to empty. Any index outside 0 to 7 leaves the
     * previous bounds unchanged.
     */
    private void whichOne(int position) {
        if (position == 0) {
            this.minValue = "";
            this.maxValue = "";
        }
        if (position == 1) {
            this.minValue = "";
            this.maxValue = "50";
        }
        if (position == 2) {
            this.minValue = "50";
            this.maxValue = "70";
        }
        if (position == 3) {
            this.minValue = "70";
            this.maxValue = "90";
        }
        if (position == 4) {
            this.minValue = "90";
            this.maxValue = "120";
        }
        if (position == 5) {
            this.minValue = "120";
            this.maxValue = "150";
        }
        if (position == 6) {
            this.minValue = "150";
            this.maxValue = "200";
        }
        if (position == 7) {
            this.minValue = "200";
            this.maxValue = "5000000";
        }
    }

    public void initData() {
        // Copied into an ArrayList because Arrays.asList is fixed-size; the array order must match
        // the indexes in whichOne.
        String[] ages = getResources().getStringArray(R.array.rent_area);
        List<String> list = new ArrayList<>(Arrays.asList(ages));
        this.mAdapter.setList(list);
    }

    private void initView() {
    }

    /**
     * This layout must contain the rv_years RecyclerView that initAreaView looks up.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_house_years;
    }
}
