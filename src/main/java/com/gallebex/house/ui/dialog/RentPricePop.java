/*
 * Shows a drop-down list of rent price bands, built and shown the same way as the area list. The
 * constructor inflates the shared layout, wires the close area and the list, then loads labels
 * from the rent_price array, and show anchors the popup under a view. A tap highlights the row,
 * turns its position into min and max strings, closes the popup and passes the label, bounds and
 * position to the listener.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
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

public class RentPricePop extends PopupWindow {
    public String name = StringUtils.getString(R.string.rent_house_price);

    public interface OnClickItemListener {

        /**
         * Bounds are strings; an empty string means that side is open.
         */
        void onItem(String data, String minValue, String maxValue, int position);
    }

    /**
     * Starts at the constructor's position and follows each tap.
     */
    public int selectPosition = 0;
    public String minValue = "";
    public String maxValue = "";
    public Context mContext;
    private OnClickItemListener onClickItemListener;
    private HouseYearsAdapter mAdapter;

    public RentPricePop(Context context, int selectPosition, OnClickItemListener listener) {
        super(context);
        mContext = context;
        this.selectPosition = selectPosition;
        onClickItemListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_house_years, null);
        setContentView(view);
        initAreaView(view);
        initData();
    }


    public void show(View v) {

        // The measurement runs in a post, so the anchor has been laid out and its on-screen
        // rectangle is known.
        v.post(() -> {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int screenHeight = manager.getDefaultDisplay().getHeight();
            int screenWidth = manager.getDefaultDisplay().getWidth();
            // The height is the screen height left below the anchor; a 1920 px screen minus an
            // anchor bottom of 320 gives 1600.
            int heights = screenHeight - rect.bottom;
            setHeight(heights);//显示屏幕高度-截取的高度
            setWidth(screenWidth);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(v, 0, 0);
        });
    }

    public void initAreaView(View view) {
        // The view outside the list closes the popup with no callback.
        view.findViewById(R.id.view_area70).setOnClickListener(v -> {
            dismiss();
        });


        RecyclerView mRecyclerView = view.findViewById(R.id.areaRecycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity()));
        mAdapter = new HouseYearsAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.clickView(selectPosition);
        // The order matters: bounds are computed before the callback reads them, and the popup is
        // dismissed before the listener runs.
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            mAdapter.clickView(position);
            selectPosition = position;
            whichOne(position);
            dismiss();
            if(onClickItemListener!=null){
                onClickItemListener.onItem(mAdapter.getItem(position),minValue,maxValue,position);
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext,LinearLayout.HORIZONTAL, SizeUtils.dp2px(0.3f),Color.parseColor("#e6e6e6")));
    }


    /**
     * Price bands per position: position 2 gives "500" to "1000", position 7 gives "5000" to
     * "5000000", and position 0 clears both bounds. Unlike the area list, position 1 sends an
     * explicit "0" lower bound. Positions outside 0 to 7 keep the previous bounds.
     */
    private void whichOne( int position) {
        if (position == 0) {
            //不限制
            minValue= "";
            maxValue="";
        }
        if(position == 1){
            minValue= "0";
            maxValue="500";
        }
        if(position == 2){
            minValue= "500";
            maxValue="1000";
        }
        if(position == 3){
            minValue= "1000";
            maxValue="1500";
        }
        if(position == 4){
            minValue= "1500";
            maxValue="2000";
        }

        if(position == 5){
            minValue= "2000";
            maxValue="3000";
        }
        if(position == 6){
            minValue= "3000";
            maxValue="5000";
        }
        if(position == 7){
            minValue= "5000";
            maxValue="5000000";
        }

    }

    /**
     * The label order in rent_price must follow the positions in whichOne.
     */
    public void initData() {
        String[] labels = mContext.getResources().getStringArray(R.array.rent_price);
        List<String> labelList = new ArrayList<>(Arrays.asList(labels));
        mAdapter.setList(labelList);
    }

}
