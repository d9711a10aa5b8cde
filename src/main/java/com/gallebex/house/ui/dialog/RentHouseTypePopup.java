/*
 * Shows a three-column grid of house types from a string array and reports the chosen type through
 * a listener when the complete button is pressed. onCreate builds the grid and buttons before
 * filling the grid, and initData restores the id and name for the position passed to the
 * constructor. Taps and reset only change the fields; complete copies them into a NewHouseTypeEB
 * and closes the popup.
 */
package com.gallebex.house.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.gallebex.house.R;
import com.gallebex.house.model.NewHouseTypeEB;
import com.gallebex.house.ui.home.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("ViewConstructor")
public class RentHouseTypePopup extends PartShadowPopupView {

    /**
     * Type id sent to the listener, derived from the grid position plus one; it is empty when
     * nothing is selected.
     */
    public String HouseMainTypeId = "";
    public String name = StringUtils.getString(R.string.house_type);
    /**
     * -1 means no cell is highlighted.
     */
    public int selectPosition = -1;
    public Context mContext;
    private RecyclerView mRecyclerView;
    private OnClickItemListener onClickItemListener;
    private AreaAdapter mTextAdapter;
    private int type;


    public RentHouseTypePopup(@NonNull Context context, int selectPosition, int type, OnClickItemListener listener) {
        super(context);
        mContext = context;
        this.selectPosition = selectPosition;
        this.type = type;
        this.onClickItemListener = listener;

    }


    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }


    @Override
    protected int getPopupWidth() {
        LogUtils.e("xxxxx ScreenUtils.getScreenWidth()" + ScreenUtils.getScreenWidth());
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_house_type;
    }


    public void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        // Spacing between cells uses the dp_12 dimension, across the 3 columns set above.
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.dp_12), 3));
        mTextAdapter = new AreaAdapter();
        mRecyclerView.setAdapter(mTextAdapter);
        mTextAdapter.clickView(selectPosition);
        mTextAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Ids are one-based: tapping the third cell, position 2, gives "3".
                HouseMainTypeId = position + 1 + "";
                name = mTextAdapter.getData().get(position);
                mTextAdapter.clickView(position);
                selectPosition = position;
            }
        });

        // Reset clears the id, the position and the highlight and restores the default name,
        // without notifying the listener.
        findViewById(R.id.layout_reset).setOnClickListener(v -> {
            HouseMainTypeId = "";
            selectPosition = -1;
            name = StringUtils.getString(R.string.house_type);
            mTextAdapter.clickView(-1);

        });
        // The event carries whatever the fields hold at this moment, including the empty id and
        // the -1 position after a reset.
        findViewById(R.id.complete_BTN).setOnClickListener(v -> {
            NewHouseTypeEB evbus = new NewHouseTypeEB();
            evbus.eventString = HouseMainTypeId;
            evbus.selectPosition = selectPosition;
            evbus.name = name;
            evbus.type = type;
            if (onClickItemListener != null) {
                onClickItemListener.onItem(evbus);
            }
            dismiss();
        });

    }

    public void initData() {
        String[] labels = getResources().getStringArray(R.array.house_type_arr);
        List<String> labelList = new ArrayList<>(Arrays.asList(labels));
        mTextAdapter.setList(labelList);
        // Only an in-range position restores the id and name; position 1, for example, gives id
        // "2" and the second label. A position of -1 or one past the end leaves the id empty and
        // the default name in place.
        if (selectPosition >= 0 && selectPosition < labelList.size()) {
            HouseMainTypeId = selectPosition + 1 + "";
            name = labelList.get(selectPosition);
        }
    }


    public interface OnClickItemListener {
        void onItem(NewHouseTypeEB buildId);
    }

}
