/*
 * Shows a two-column region picker as an XPopup part-shadow popup as wide as the screen. The
 * library inflates the layout named by getImplLayoutId and then calls onCreate, which wires the
 * lists and starts loading the left regions. The area rows for the selected region follow that
 * load and later left-row taps. The public position, code and name fields hold the selection
 * shared by both lists, reset and confirm, and confirm passes it to the listener before
 * dismissing.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.model.CityModel;
import com.gallebex.house.ui.home.adapter.CityAdapter;
import com.gallebex.house.view.RecyclerViewDivider;

public class RegionPopup extends PartShadowPopupView {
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
    private String mAreaId;

    public interface OnClickRegionListener {
        void onRegion(int leftPosition, int rightPosition, String region, String city, String area);
    }

    /**
     * Only the starting selection is stored here; views are looked up in onCreate, after the
     * library has inflated the content.
     */
    public RegionPopup(Context context, int leftPosition, int rightPosition, OnClickRegionListener onClickRegionListener) {
        super(context);
        this.mContext = context;
        this.leftPosition = leftPosition;
        this.rightPosition = rightPosition;
        this.onClickRegionListener = onClickRegionListener;
    }

    @Override
    protected void onCreate() {
        // initView has to run before initData, because the data callbacks write into adapters it
        // creates.
        super.onCreate();
        initView();
        initData();
    }

    /**
     * Returning the screen width from both size hooks makes the popup span the full width.
     */
    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public void initView() {
        RecyclerView mRecyclerView2 = findViewById(R.id.mRecyclerView2);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity(), RecyclerView.VERTICAL, false));
        mCityAdapter = new CityAdapter();
        mRecyclerView.setAdapter(mCityAdapter);

        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.33f), Color.parseColor("#dedede")));
        mCityAdapter.setOnItemClickListener((adapter, view1, position) -> {
            CityModel.ResponseBean model = mCityAdapter.getData().get(position);
            // Re-tapping the region held in regionCode is ignored; a "0" row never sets
            // regionCode, so it is never ignored this way.
            if (regionCode.equals(model.code)) return; // 已选择状态
            mCityAdapter.clickView(position);
            // The area handler selects whatever rightPosition holds when it runs and may refill
            // districtName and districtCode. Its order against the resets below decides what stays
            // selected.
            getArea(model.code);
            // Code "0" empties both codes and hides the area column; other codes are kept and show
            // it.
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
            // The highlight returns to the first row of the previous region's list until the new
            // rows load.
            if (mAreaAdapter != null && !mAreaAdapter.getData().isEmpty()) {
                mAreaAdapter.clickView(rightPosition);
            }
        });

        mRecyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
        mAreaAdapter = new CityAdapter();
        mRecyclerView2.setAdapter(mAreaAdapter);
        mAreaAdapter.clickView(rightPosition);
        // The area column's first visibility depends only on whether the starting left index is 0.
        if (leftPosition != 0) {
            mRecyclerView2.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView2.setVisibility(View.GONE);
        }
        mRecyclerView2.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.33f), Color.parseColor("#e6e6e6")));

        mAreaAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mAreaAdapter.clickView(position);
            CityModel.ResponseBean model = mAreaAdapter.getData().get(position);
            // Code "0" gives an empty districtCode, yet districtName still takes the row's name.
            if (!model.code.equals("0")) districtCode = model.code;
            else districtCode = "";
            rightPosition = position;
            districtName = model.name;
        });
        // Reset puts the default label back in both names, empties the codes and highlights row 0
        // in each list. The area rows and column visibility are left unchanged, and nothing is
        // reported until confirm.
        findViewById(R.id.resetTV).setOnClickListener(v -> {
            districtCode = "";
            regionCode = "";
            leftPosition = 0;
            rightPosition = 0;
            name = StringUtils.getString(R.string.house_region);
            districtName = StringUtils.getString(R.string.house_region);
            mCityAdapter.clickView(leftPosition);
            mAreaAdapter.clickView(rightPosition);
        });
        findViewById(R.id.confirmTV).setOnClickListener(v -> {
            if (!regionCode.isEmpty() || !districtCode.isEmpty()) {
                if (regionCode.isEmpty() || districtCode.isEmpty()) {
                    regionCode.isEmpty();
                }
            }
            // The label prefers districtName unless it is empty or the fixed marker string, then
            // maps a leftover marker to the default region text. Example: name equal to the marker
            // and districtName equal to it give the default text.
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
        // Left regions use the fixed argument "1"; a failed request leaves both lists empty.
        RequestMethod.getInstance().addSubscribe(api.getdistrict("1"), new BaseObserver<CityModel>() {
            @Override
            protected void onFailed(int state, String errorMessage) {

            }

            @Override
            public void onSuccess(CityModel model) {
                mCityAdapter.setList(model.response);
                mCityAdapter.clickView(leftPosition);
                // leftPosition must be -1 or a valid row index; -1 skips the area load and keeps
                // the default name and empty regionCode.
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
     * Unless rightPosition is -1 or no rows return, it must index into the returned rows.
     */
    public void getArea(String id) {
        // Records the id of the latest request; requests still in flight compare against it when
        // they reply.
        mAreaId = id;
        AppApi api = HttpService.createService(AppApi.class);
        RequestMethod.getInstance().addSubscribe(api.getnewhousedistrict(id), new BaseObserver<CityModel>() {
            @Override
            protected void onFailed(int state, String errorMessage) {

            }

            @Override
            public void onSuccess(CityModel model) {
                // Replies are matched by region id, not by call: if the same id is requested
                // twice, both replies pass and each refills the list.
                if (!TextUtils.equals(id, mAreaId)) return;
                mAreaAdapter.setList(model.response);
                mAreaAdapter.clickView(rightPosition);
                if (rightPosition != -1 && !mAreaAdapter.getData().isEmpty()) {
                    CityModel.ResponseBean area = mAreaAdapter.getData().get(rightPosition);
                    districtName = area.name;
                    // A "0" code leaves districtCode untouched.
                    if (!area.code.equals("0")) districtCode = area.code;
                }
            }
        });
    }

    /**
     * The library inflates this layout before onCreate, so the ids looked up in initView must
     * exist in it.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_house_city;
    }
}
