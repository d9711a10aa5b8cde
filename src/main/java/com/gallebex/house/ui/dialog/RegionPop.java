/*
 * Shows a two-column region picker as a drop-down PopupWindow below an anchor view. The
 * constructor inflates the layout, wires the list handlers and starts loading the left-column
 * regions. The area rows for the selected region are requested once those arrive, and again on
 * left-row taps. The public position, code and name fields are the selection state that both
 * lists, the reset button and the confirm button read and write. Confirm passes the selection to
 * the listener, if any, and dismisses; show must be called separately to display the window.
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

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.model.CityModel;
import com.gallebex.house.ui.home.adapter.CityAdapter;
import com.gallebex.house.view.RecyclerViewDivider;

/**
 * @Description : 地区弹窗
 */
public class RegionPop extends PopupWindow {
    public Context mContext;

    private OnClickRegionListener onClickRegionListener;

    private RecyclerView mRecyclerView;

    //下面两个是选中的左边和右边地区的位置
    public int leftPosition;
    public int rightPosition;

    //下面两个是选中的左边和右边的code
    public String districtCode = "";
    public String regionCode = "";

    //下面两个是选中的左边和右边的名字
    public String name = StringUtils.getString(R.string.house_region);
    public String districtName = StringUtils.getString(R.string.house_region);

    private CityAdapter mCityAdapter;
    private CityAdapter mAreaAdapter;
    /**
     * Counts getArea calls; each call captures the next value, and a response is applied only if
     * its value is still the latest.
     */
    private int areaRequestSeq;

    public interface OnClickRegionListener {
        void onRegion(int leftPosition, int rightPosition, String region, String city, String area);
    }

    /**
     * The starting positions are stored before initView and initData run, because both read them
     * to highlight rows and to pick which region's areas to load.
     */
    public RegionPop(Context context, int leftPosition, int rightPosition, OnClickRegionListener onClickRegionListener) {
        super(context);
        this.mContext = context;
        this.leftPosition = leftPosition;
        this.rightPosition = rightPosition;
        this.onClickRegionListener = onClickRegionListener;

        View view = LayoutInflater.from(context).inflate(R.layout.pop_region, null);
        this.setContentView(view);
        initView(view);
        initData();
    }

    public void show(View view) {
        // Sizing waits for post so the anchor has been laid out and its global rectangle holds
        // real coordinates.
        view.post(() -> {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int screenHeight = wm.getDefaultDisplay().getHeight();
            int screenWidth = wm.getDefaultDisplay().getWidth();
            // The window fills the display below the anchor: a 2000 px display with the anchor's
            // bottom at 400 gives a height of 1600.
            setHeight(screenHeight - rect.bottom);
            setWidth(screenWidth);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(view, 0, 0);
        });
    }

    public void initView(View view) {
        view.findViewById(R.id.closeIV).setOnClickListener(v -> dismiss());
        RecyclerView mRecyclerView2 = view.findViewById(R.id.mRecyclerView2);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity(), RecyclerView.VERTICAL, false));
        mCityAdapter = new CityAdapter();
        mRecyclerView.setAdapter(mCityAdapter);

        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.33f), Color.parseColor("#dedede")));
        mCityAdapter.setOnItemClickListener((adapter, view1, position) -> {
            CityModel.ResponseBean model = mCityAdapter.getData().get(position);
            // A tap on the region already held in regionCode changes nothing. A row whose code is
            // "0" never sets regionCode, so tapping it again repeats the whole path, including a
            // new area request.
            if (regionCode.equals(model.code)) return; // 已选择状态
            mCityAdapter.clickView(position);
            // The area handler selects whatever rightPosition holds when it runs and may refill
            // districtName and districtCode from that row. Its order against the resets below decides
            // what stays selected.
            getArea(model.code);
            // Code "0" clears both codes and hides the area column; any other code becomes
            // regionCode and shows it.
            if (!model.code.equals("0")) {
                regionCode = model.code;
                mRecyclerView2.setVisibility(View.VISIBLE);
            } else {
                regionCode = "";
                districtCode = "";
                mRecyclerView2.setVisibility(View.GONE);
            }
            name = model.name;
            leftPosition = position;
            rightPosition = 0;
            districtCode = "";
            districtName = "";
            // Until the new rows arrive, the highlight moves to the first of the rows still shown
            // from the previous region.
            if (mAreaAdapter != null && !mAreaAdapter.getData().isEmpty()) {
                mAreaAdapter.clickView(rightPosition);
            }
        });

        mRecyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
        mAreaAdapter = new CityAdapter();
        mRecyclerView2.setAdapter(mAreaAdapter);
        mAreaAdapter.clickView(rightPosition);
        // The area column starts hidden only when the starting left index is 0; later left taps
        // switch it by the row's code instead.
        if (leftPosition != 0) {
            mRecyclerView2.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView2.setVisibility(View.GONE);
        }
        mRecyclerView2.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.33f), Color.parseColor("#e6e6e6")));

        mAreaAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mAreaAdapter.clickView(position);
            CityModel.ResponseBean model = mAreaAdapter.getData().get(position);
            // A code of "0" leaves districtCode empty while districtName still takes the row's
            // name, which confirm then checks.
            if (!model.code.equals("0")) districtCode = model.code;
            else districtCode = "";
            rightPosition = position;
            districtName = model.name;
        });
        // Reset restores the default labels, empties both codes and moves both highlights to row
        // 0. It does not reload the area rows or change the area column's visibility, and the
        // listener hears nothing until confirm.
        view.findViewById(R.id.resetTV).setOnClickListener(v -> {
            districtCode = "";
            regionCode = "";
            leftPosition = 0;
            rightPosition = 0;
            name = StringUtils.getString(R.string.house_region);
            districtName = StringUtils.getString(R.string.house_region);
            mCityAdapter.clickView(leftPosition);
            mAreaAdapter.clickView(rightPosition);
        });
        view.findViewById(R.id.confirmTV).setOnClickListener(v -> {
            if (!regionCode.isEmpty() || !districtCode.isEmpty()) {
                if (regionCode.isEmpty() || districtCode.isEmpty()) {
                    regionCode.isEmpty();
                }
            }
            // districtName becomes the label unless it is empty or equals the fixed marker string;
            // a label still equal to that marker is replaced by the default region text. Example:
            // name "A" with an empty districtName gives "A".
            String region = name;
            if (!districtName.equals("\u4e0d\u9650") && !districtName.isEmpty()) {
                region = districtName;
            }
            if (region.equals("\u4e0d\u9650")) {
                region = StringUtils.getString(R.string.house_region);
            }
            if (onClickRegionListener != null) {
                onClickRegionListener.onRegion(leftPosition, rightPosition, region, regionCode, districtCode);
            }
            dismiss();
        });
    }

    public void initData() {
        AppApi api = HttpService.createService(AppApi.class);
        // The left regions are requested with the fixed argument "1"; on failure the left list
        // stays empty and no areas are loaded.
        RequestMethod.getInstance().addSubscribe(api.getdistrict("1"), new BaseObserver<CityModel>() {
            @Override
            protected void onFailed(int state, String errorMessage) {

            }

            @Override
            public void onSuccess(CityModel model) {
                mCityAdapter.setList(model.response);
                mCityAdapter.clickView(leftPosition);
                // leftPosition must be -1 or index a returned row. With -1 no areas load, and name
                // and regionCode keep their defaults.
                if (leftPosition != -1) {
                    CityModel.ResponseBean region = mCityAdapter.getData().get(leftPosition);
                    getArea(region.code);
                    name = region.name;
                    if (!region.code.equals("0")) regionCode = region.code;
                }
            }
        });
    }

    /**
     * Loads areas for a region code. Unless rightPosition is -1 or no rows return, it must index
     * into the returned rows.
     */
    public void getArea(String id) {
        final int seq = ++areaRequestSeq;
        AppApi api = HttpService.createService(AppApi.class);
        RequestMethod.getInstance().addSubscribe(api.getnewhousedistrict(id), new BaseObserver<CityModel>() {
            @Override
            protected void onFailed(int state, String errorMessage) {

            }

            @Override
            public void onSuccess(CityModel model) {
                // Example: taps on regions A then B take values 1 and 2; if A's reply arrives
                // last, 1 differs from 2 and B's rows stay.
                if (seq != areaRequestSeq) return;
                mAreaAdapter.setList(model.response);
                mAreaAdapter.clickView(rightPosition);
                if (rightPosition != -1 && !mAreaAdapter.getData().isEmpty()) {
                    CityModel.ResponseBean area = mAreaAdapter.getData().get(rightPosition);
                    districtName = area.name;
                    // A code of "0" leaves districtCode as it was rather than clearing it.
                    if (!area.code.equals("0")) districtCode = area.code;
                }
            }
        });
    }
}
