/*
 * Offers the same area-range choice as a part-shadow XPopup view instead of a PopupWindow. Views
 * are looked up in onCreate once the popup_house_type layout is inflated, and the grid then
 * receives seven fixed range labels. Taps store bound strings and the row index in public fields,
 * and Reset clears them according to type. OK reports them through OnClickListener in a
 * NewHouseAreaEB with a formatted name. Both the maximum and the requested width are the full
 * screen width.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;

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
import com.gallebex.house.model.NewHouseAreaEB;
import com.gallebex.house.ui.home.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseAreaPopup extends PartShadowPopupView {

    public Context mContext;

    /**
     * These start from the preselected row, and each tap sets them again.
     */
    public String areaSmall = "";
    public String areaBig = "";
    public int selectPosition = 0;

    private final OnClickListener onClickListener;
    private AreaAdapter mTextAdapter;
    /**
     * A value of 0 makes Reset store empty bounds; other values make it store "0" and "0".
     */
    private final int type;

    public HouseAreaPopup(Context context, int selectPosition, int type, OnClickListener onClickListener) {
        super(context);
        mContext = context;
        this.selectPosition = selectPosition;
        this.type = type;
        this.onClickListener = onClickListener;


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
        // Logs the screen width each time the popup width is requested.
        LogUtils.e("xxxxx ScreenUtils.getScreenWidth()" + ScreenUtils.getScreenWidth());
        return ScreenUtils.getScreenWidth();

    }


    public void initView() {


        RecyclerView mrvLeft = findViewById(R.id.mrvType);
        mrvLeft.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        mrvLeft.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.dp_12), 3));
        mTextAdapter = new AreaAdapter();
        mrvLeft.setAdapter(mTextAdapter);
        // Highlights the constructor's row before the labels are loaded.
        mTextAdapter.clickView(selectPosition);
        mTextAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                mTextAdapter.clickView(position);
                selectPosition = position;
                // Each index maps to fixed bounds; for example, position 5 gives "130" and "150".
                // Other indexes, such as -1, leave the bounds empty until a real tap.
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

        findViewById(R.id.mtvReset).setOnClickListener(v -> {
            // After Reset, OK reports selectPosition as -1 and no row is highlighted.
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

        findViewById(R.id.mtvOk).setOnClickListener(v -> {
            NewHouseAreaEB eb = new NewHouseAreaEB();
            eb.eventString = areaSmall;
            eb.eventStringB = areaBig;
            eb.selectPosition = selectPosition;
            eb.type = type;
            // With type 1, the Reset values "0" and "0" are named with the no_limit string. Bounds
            // "150" and "1000" become "150-1000m²".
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


            if (onClickListener != null) onClickListener.callBack(eb);

            dismiss();

        });
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_house_type;
    }


    /**
     * The tap listener's position checks assume this exact row order.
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
