/*
 * A drop-down list of four fixed sort options that reports a choice immediately, with no confirm
 * step. Tapping a row highlights it, builds a NewHouseSortEB carrying a sort code and the row
 * index, hands it to the listener and dismisses. The constructor inflates the layout and fills the
 * list; show() then sizes the popup and places it below an anchor view.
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
import com.gallebex.house.model.NewHouseSortEB;
import com.gallebex.house.ui.home.adapter.PriceAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseSortPop extends PopupWindow {
    public Context mContext;
    private PriceAdapter mTextAdapter;
    /**
     * The row highlighted at open. It never changes for the life of the popup and is handed to the
     * adapter before the rows are set.
     */
    private final int selectPosition;


    private final OnClickListener onClickListener;

    public HouseSortPop(Context context, int position, OnClickListener onClickListener) {
        super(context);
        this.mContext = context;
        this.selectPosition = position;
        this.onClickListener = onClickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_house_sort, null);
        setContentView(view);
        initView(view);
        initData();
    }

    public void show(View view) {
        // Posted so the anchor's visible rect is measured after layout. The popup spans the full
        // display width and reaches from the anchor's bottom edge to the bottom of the display.
        view.post(() -> {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int h = wm.getDefaultDisplay().getHeight();
            int w = wm.getDefaultDisplay().getWidth();
            setHeight(h - rect.bottom);
            setWidth(w);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(view, 0, 0);
        });
    }

    public void initView(View view) {
        view.findViewById(R.id.popup_view).setOnClickListener(v -> dismiss());
        // The order of these rows sets the positions that the click handler maps to codes, so
        // reordering the strings changes what each row sends.
        List<String> list = new ArrayList<>();
        list.add(StringUtils.getString(R.string.default_sort));
        list.add(StringUtils.getString(R.string.average_price_low_high));
        list.add(StringUtils.getString(R.string.average_price_high_low));
        list.add(StringUtils.getString(R.string.recent_opening));

        RecyclerView mRecyclerView;
        mRecyclerView = view.findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity(), LinearLayoutManager.VERTICAL, false));
        mTextAdapter = new PriceAdapter();
        mRecyclerView.setAdapter(mTextAdapter);
        mTextAdapter.clickView(selectPosition);
        mTextAdapter.setList(list);
        mTextAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mTextAdapter.clickView(position);
            NewHouseSortEB eb =new NewHouseSortEB();
            // map the selected row to its sort code
            if (position==0){
                eb.eventString = "0";
            }
            // Rows 0 to 3 send "0", "5", "6" and "7"; any other index leaves eventString untouched
            // by this handler.
            if (position==1){
                eb.eventString = "5";
            }
            if (position==2){
                eb.eventString = "6";
            }
            if (position==3){
                eb.eventString = "7";
            }
            // The row index travels with the code so that it can be passed back later as the
            // constructor's position.
            eb.selectPosition =position;
            if (onClickListener!=null)
                onClickListener.callBack(eb);
            dismiss();
        });
    }

    /**
     * Empty, because the options are built in initView.
     */
    public void initData() {

    }

    public interface OnClickListener{
        void callBack(NewHouseSortEB eb);
    }
}
