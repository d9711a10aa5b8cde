/*
 * Full-width drop-down area-range picker shown below an anchor, with seven fixed range labels in a
 * three-column grid. Each tap writes lower and upper bound strings into areaSmall and areaBig, and
 * Reset clears them. OK packs the bounds, row index, type and a display name into a NewHouseAreaEB
 * and hands it to OnClickListener. The constructor wires the tap listener before calling it once
 * for the preselected row. The labels are set afterwards in initData.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.gallebex.house.R;
import com.gallebex.house.model.NewHouseAreaEB;
import com.gallebex.house.ui.home.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseAreaPop extends PopupWindow {


    public Context mContext;


    /**
     * These start from the preselected row, and each tap sets them again.
     */
    public String areaSmall = "";
    public String areaBig = "";
    /**
     * Row index of the current choice. Reset sets it to -1.
     */
    public int selectPosition = 0;

    private final OnClickListener onClickListener;
    private AreaAdapter mTextAdapter;
    /**
     * Decides what Reset stores. A value of 0 stores empty strings; any other value stores "0" for
     * both bounds.
     */
    private final int type;

    public HouseAreaPop(Context context, int selectPosition, int type, OnClickListener onClickListener) {
        super(context);
        mContext = context;
        this.selectPosition = selectPosition;
        this.type = type;
        this.onClickListener = onClickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_house_area, null);

        setContentView(view);
        initView(view);
        initData();

    }

    /**
     * Runs after layout via post, so the anchor bounds are real. The height is the screen height
     * minus the anchor's bottom edge.
     */
    public void show(View anchor) {
        anchor.post(() -> {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = ((WindowManager) mContext.getSystemService(
                    Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight();
            int w = ((WindowManager) mContext.getSystemService(
                    Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            setHeight(h - rect.bottom);
            setWidth(w);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(anchor, 0, 0);
        });
    }

    public void initView(View contentView) {
        contentView.findViewById(R.id.view_bottom).setOnClickListener(v -> dismiss());

        RecyclerView mrvLeft = contentView.findViewById(R.id.mrvType);
        mrvLeft.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        mrvLeft.addItemDecoration(new RecyclerItemDecoration((int) contentView.getResources().getDimension(R.dimen.dp_12), 3));
        mTextAdapter = new AreaAdapter();
        mrvLeft.setAdapter(mTextAdapter);
        // The preselected row is highlighted before any labels exist; initData supplies them
        // later.
        mTextAdapter.clickView(selectPosition);
        mTextAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                mTextAdapter.clickView(position);
                selectPosition = position;
                // Bounds are chosen by index; for example, position 2 sets "70" and "90". A
                // position outside 0 to 6, such as -1, leaves both bounds as they were.
                if (position == 0) {
                    areaSmall = "0";
                    areaBig = "50";
                }
                if (position == 1) {
                    areaSmall = "50";
                    areaBig = "70";
                }
                if (position == 2) {
                    areaSmall = "70";
                    areaBig = "90";
                }
                if (position == 3) {
                    areaSmall = "90";
                    areaBig = "110";
                }
                if (position == 4) {
                    areaSmall = "100";
                    areaBig = "130";
                }
                if (position == 5) {
                    areaSmall = "130";
                    areaBig = "150";
                }

                if (position == 6) {
                    areaSmall = "150";
                    areaBig = "1000";
                }

            }
        });
        // The preselected row sets its bounds as a tap would, so OK without a tap reports them.
        mTextAdapter.getOnItemClickListener().onItemClick(mTextAdapter, mrvLeft, selectPosition);

        contentView.findViewById(R.id.mtvReset).setOnClickListener(v -> {
            // Passing -1 clears the highlight from every row.
            mTextAdapter.clickView(-1);
            if (type == 0) {
                areaSmall = "";
                areaBig = "";
            } else {
                areaSmall = "0";
                areaBig = "0";
            }
            selectPosition = -1;

        });
        contentView.findViewById(R.id.mtvOk).setOnClickListener(v -> {
            NewHouseAreaEB eb = new NewHouseAreaEB();
            eb.eventString = areaSmall;
            eb.eventStringB = areaBig;
            eb.selectPosition = selectPosition;
            eb.type = type;
            // Bounds "70" and "90" give the name "70-90m²", and two empty bounds give the no_limit
            // string. For a non-zero type, "0" and "0" also count as no limit.
            if (type == 0) {
                if (StringUtils.isEmpty(areaSmall) && StringUtils.isEmpty(areaBig))
                    eb.name = StringUtils.getString(R.string.no_limit);
                else eb.name = areaSmall + "-" + areaBig + "m²";
            } else {
                if ((areaSmall.equals("0") && areaBig.equals("0"))
                        || (StringUtils.isEmpty(areaSmall) && StringUtils.isEmpty(areaBig)))
                    eb.name = StringUtils.getString(R.string.no_limit);
                else eb.name = areaSmall + "-" + areaBig + "m²";
            }


            // The popup closes after OK even when no listener was supplied.
            if (onClickListener != null) onClickListener.callBack(eb);

            dismiss();

        });
    }

    /**
     * The label order must match the index-to-bounds checks in the tap listener.
     */
    public void initData() {
        List<String> list = new ArrayList<>();
        list.add("50m²以下");
        list.add("50-70m²");
        list.add("70-90m²");
        list.add("90-110m²");
        list.add("100-130m²");
        list.add("130-150m²");
        list.add("150m²以上");
        mTextAdapter.setList(list);
    }

    public interface OnClickListener {
        void callBack(NewHouseAreaEB eb);
    }


}
