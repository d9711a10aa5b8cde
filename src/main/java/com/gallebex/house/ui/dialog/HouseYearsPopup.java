/*
 * The same five-row house-age list as HouseYearsPop, built as a part-shadow popup from the popup
 * library instead of a PopupWindow. Views and data are created in onCreate rather than the
 * constructor, and the popup takes the full screen width. A tap marks the row, maps it to year
 * bounds through whichOne, dismisses and reports label, bounds and position to
 * OnClickItemListener.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.gallebex.house.R;
import com.gallebex.house.ui.secondhand.adapters.HouseYearsAdapter;

import java.util.ArrayList;

public class HouseYearsPopup extends PartShadowPopupView {
    public Context mContext;
    private HouseYearsAdapter mAdapter;
    private OnClickItemListener onClickItemListener;
    public String name = StringUtils.getString(R.string.second_hand_more);
    /**
     * Row highlighted when onCreate builds the list; overwritten on each tap.
     */
    public int selectPosition = 0;
    /**
     * Year bounds as strings, with "" meaning no bound; they stay "" until the first tap even if
     * selectPosition starts above 0.
     */
    public String minValue= "";
    public String maxValue= "";

    public HouseYearsPopup(Context context, int selectPosition, OnClickItemListener onClickItemListener) {
        super(context);
        mContext = context;
        this.selectPosition = selectPosition;
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Order matters: initAreaView creates the adapter that initData fills.
        initAreaView();
        initView();
        initData();
    }

    @Override
    protected int getMaxWidth() {
        // Both maximum and requested width are the full screen width.
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public void initAreaView(){
        RecyclerView rv_area;
        rv_area = findViewById(R.id.rv_area);
        rv_area.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity()));
        mAdapter = new HouseYearsAdapter();
        rv_area.setAdapter(mAdapter);
        mAdapter.clickView(selectPosition);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mAdapter.clickView(position);
            selectPosition = position;
            // Bounds are computed before dismiss and the callback, so the listener sees values for
            // the tapped row.
            whichOne(position);
            dismiss();
            if (onClickItemListener != null) {
                onClickItemListener.onItem(mAdapter.getItem(position), minValue, maxValue, position);
            }
        });
    }

    /**
     * Same mapping as HouseYearsPop: 0 no bounds, 1 up to "2", 2 "2" to "5", 3 "5" to "10", 4 "10"
     * to "1000"; other positions keep the previous values.
     */
    private void whichOne(int position) {
        if (position == 0) {
            minValue = "";
            maxValue = "";
        }
        if (position == 1) {
            minValue = "";
            maxValue = "2";
        }

        if (position == 2) {
            minValue = "2";
            maxValue = "5";
        }

        if (position == 3) {
            minValue = "5";
            maxValue = "10";
        }

        if (position == 4) {
            minValue= "10";
            maxValue= "1000";
        }
    }

    /**
     * Row order must match the positions whichOne handles.
     */
    public void initData(){
        ArrayList<String> list = new ArrayList<>();
        list.add("不限");
        list.add("2年内");
        list.add("2-5年");
        list.add("5-10年");
        list.add("10年以上");
        mAdapter.setList(list);
    }

    private void initView() {

    }

    /**
     * Same layout as HouseYearsPop, so it must contain rv_area.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_house_years;
    }

    /**
     * Receives the row label, its min and max bounds, and the row index.
     */
    public interface OnClickItemListener {
        void onItem(String area,  String min, String max, int position);
    }
}
