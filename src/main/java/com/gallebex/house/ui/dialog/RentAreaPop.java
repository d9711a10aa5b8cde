/*
 * Shows a full-width drop-down list of rent area bands read from a string array, anchored below a
 * view, and reports the tapped band to a callback. The constructor inflates the layout, wires the
 * list and the close area, then fills the list, so the popup is ready before show is called. A tap
 * highlights the row, maps its position to a min/max pair through whichOne, closes the popup and
 * then passes the label, bounds and position to the listener.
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

public class RentAreaPop extends PopupWindow {
    public String name = StringUtils.getString(R.string.rent_house_area);
    public interface OnClickItemListener {
        /**
         * Receives the tapped label, the string bounds set by whichOne (an empty string means no
         * bound on that side) and the row position.
         */
        void onItem(String data, String minValue, String maxValue,int position);
    }

    /**
     * Row highlighted when the list is built; it is updated on each tap, so the caller can read
     * the last choice.
     */
    public int selectPosition = 0;
    public String minValue = "";
    public String maxValue = "";
    public Context mContext;
    private OnClickItemListener onClickItemListener;
    private HouseYearsAdapter mAdapter;

    public RentAreaPop(Context context, int selectPosition, OnClickItemListener listener) {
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

        // Posting to the anchor delays the measurement until the anchor has been laid out, so
        // getGlobalVisibleRect returns its real position.
        v.post(() -> {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int screenHeight = manager.getDefaultDisplay().getHeight();
            int screenWidth = manager.getDefaultDisplay().getWidth();
            // The popup fills the space under the anchor: with a 2000 px screen and an anchor
            // whose bottom is at 400 px, the height is 1600 px.
            int heights = screenHeight - rect.bottom;
            setHeight(heights);//显示屏幕高度-截取的高度
            setWidth(screenWidth);
            // Outside touches close the popup; a background drawable is set alongside it, here a
            // translucent grey.
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(v, 0, 0);
        });
    }

    public void initAreaView(View view) {
        // Tapping this view, which sits outside the list, closes the popup without notifying the
        // listener.
        view.findViewById(R.id.view_area70).setOnClickListener(v -> {
            dismiss();
        });


        RecyclerView mRecyclerView = view.findViewById(R.id.areaRecycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity()));
        mAdapter = new HouseYearsAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.clickView(selectPosition);
        // whichOne must run before the listener call, so minValue and maxValue match the tapped
        // row and not the previous one.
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
     * Maps a row position to area bounds; position 3, for example, gives "70" and "90". Position 0
     * clears both bounds, position 1 has only an upper bound, and position 7 uses "5000000" as its
     * upper bound. Any other position leaves the previous bounds unchanged.
     */
    private void whichOne( int position) {
        if (position == 0) {
            //不限制
            minValue= "";
            maxValue="";
        }
        if(position == 1){
            minValue= "";
            maxValue="50";
        }
        if(position == 2){
            minValue= "50";
            maxValue="70";
        }
        if(position == 3){
            minValue= "70";
            maxValue="90";
        }
        if(position == 4){
            minValue= "90";
            maxValue="120";
        }

        if(position == 5){
            minValue= "120";
            maxValue="150";
        }
        if(position == 6){
            minValue= "150";
            maxValue="200";
        }
        if(position == 7){
            minValue= "200";
            maxValue="5000000";
        }

    }

    /**
     * Row labels come from the rent_area string array, and their order must match the positions
     * handled in whichOne.
     */
    public void initData() {
        String[] labels = mContext.getResources().getStringArray(R.array.rent_area);
        List<String> labelList = new ArrayList<>(Arrays.asList(labels));
        mAdapter.setList(labelList);
    }

}
