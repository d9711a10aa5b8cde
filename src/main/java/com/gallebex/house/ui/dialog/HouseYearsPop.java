/*
 * A drop-down PopupWindow that lists five house-age ranges and reports the one tapped. The
 * constructor inflates the layout, builds the list with its adapter and fills it at once, so the
 * window is ready before show. show anchors it below a view and sizes it to fill the screen from
 * the anchor's bottom edge down. A tap marks the row, maps its position to year bounds through
 * whichOne, dismisses and passes label, bounds and position to OnClickListener, and the public
 * fields keep that last choice.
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

import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.gallebex.house.R;
import com.gallebex.house.ui.secondhand.adapters.HouseYearsAdapter;

import java.util.ArrayList;

public class HouseYearsPop extends PopupWindow {
    public Context mContext;
    private HouseYearsAdapter mAdapter;
    private  OnClickListener onClickListener;
    public String name = StringUtils.getString(R.string.second_hand_more);
    /**
     * Row highlighted when the list is built; overwritten on each tap.
     */
    public int selectPosition = 0;
    /**
     * Year bounds as strings, with "" meaning no bound; set only by whichOne on a tap, so they
     * stay "" until the first tap even when selectPosition starts above 0.
     */
    public String minValue= "";
    public String maxValue= "";

    public HouseYearsPop(Context context, int selectPosition, OnClickListener onClickListener) {
        super(context);
        mContext = context;
        this.selectPosition = selectPosition;
        this.onClickListener = onClickListener;
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_house_years, null);
        setContentView(mMenuView);
        // initAreaView must run before initData, because it creates the adapter that initData
        // fills.
        initAreaView(mMenuView);
        initData();
    }

    public void show(View v) {
        // Posting defers the work until the anchor is laid out, so getGlobalVisibleRect returns
        // real screen coordinates.
        v.post(() -> {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
            int h = wm.getDefaultDisplay().getHeight();
            int w = wm.getDefaultDisplay().getWidth();
            // Height is the display height minus the anchor's bottom edge; e.g. a 2000 px display
            // with the anchor ending at 300 gives a 1700 px window.
            this.setHeight(h-rect.bottom);
            this.setWidth(w);
            this.setOutsideTouchable(true);
            // Translucent backdrop (alpha 50 of 255) behind the list; outside touches can dismiss
            // the window.
            this.setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(v, 0, 0);
        });
    }

    public void initAreaView(View view){

        // A tap on the area outside the list rows closes the window without reporting anything.
        view.findViewById(R.id.place_view).setOnClickListener(v -> dismiss());
        RecyclerView rv_area;
        rv_area = view.findViewById(R.id.rv_area);
        rv_area.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity()));
        mAdapter = new HouseYearsAdapter();
        rv_area.setAdapter(mAdapter);
        // Marks the starting row before any data is set.
        mAdapter.clickView(selectPosition);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mAdapter.clickView(position);
            selectPosition = position;
            // whichOne runs before the callback so the bounds passed match the tapped row; the
            // window is already dismissed when the callback runs.
            whichOne(position);
            dismiss();
            if (onClickListener != null){
                onClickListener.callBack(mAdapter.getItem(position), minValue, maxValue, position);
            }
        });
    }

    /**
     * Maps a row to bounds: 0 gives "" and "", 1 gives "" to "2", 2 gives "2" to "5", 3 gives "5"
     * to "10", 4 gives "10" to "1000"; any other position keeps the previous values.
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
     * Row order here must match the positions handled by whichOne.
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

    /**
     * Receives the row label, its min and max bounds, and the row index.
     */
    public interface OnClickListener {
        void callBack(String area,  String min, String max, int position);
    }
}
