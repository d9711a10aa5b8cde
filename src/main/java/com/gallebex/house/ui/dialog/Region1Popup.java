/*
 * Shows a full-width shadowed drop-down with a list of districts loaded from the server, and
 * reports the chosen district's position, name and code when the user commits. onCreate sets up
 * the list and buttons before starting the request, so the adapter exists when the response
 * arrives. Tapping a row, or reset, only updates the pending leftPosition, name and districtCode
 * fields; only the commit button calls the listener and closes the popup. The leftPosition passed
 * in picks the row that is highlighted and taken as the pending choice once the data arrives.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.graphics.Color;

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

public class Region1Popup extends PartShadowPopupView {
    public Context mContext;
    public int leftPosition;
    /**
     * Defaults: an empty code stands for no district filter, and "不限" is the name commit checks
     * for.
     */
    public String districtCode = "", name = "不限";
    private final OnClickRegionListener onClickRegionListener;

    public Region1Popup(Context context, int leftPosition, OnClickRegionListener onClickRegionListener) {
        super(context);
        mContext = context;
        this.leftPosition = leftPosition;
        this.onClickRegionListener = onClickRegionListener;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_region;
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
        return ScreenUtils.getScreenWidth();
    }

    private CityAdapter mCityAdapter;

    public void initView() {
        //城市
        RecyclerView rv_pop = findViewById(R.id.rv_pop);
        rv_pop.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity(), RecyclerView.VERTICAL, false));
        rv_pop.setAdapter(mCityAdapter = new CityAdapter());
        rv_pop.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.33f), Color.parseColor("#dedede")));
        // The lambda's leftPosition parameter shadows the field, which is why the field is written
        // through Region1Popup.this below.
        mCityAdapter.setOnItemClickListener((adapter, view, leftPosition) -> {
            CityModel.ResponseBean responseBean = mCityAdapter.getData().get(leftPosition);
            mCityAdapter.clickView(leftPosition);
            // A row whose code is "0" gives an empty districtCode, the same as no filter.
            if (!responseBean.code.equals("0")) {
                districtCode = responseBean.code;
            } else {
                districtCode = "";
            }
            name = responseBean.name;
            Region1Popup.this.leftPosition = leftPosition;
        });

        findViewById(R.id.reset).setOnClickListener(view -> {
            districtCode = "";
            leftPosition = 0;
            // Reset stores the house_region text rather than "不限", so commit passes it on
            // unchanged.
            name = StringUtils.getString(R.string.house_region);
            mCityAdapter.clickView(leftPosition);
        });
        findViewById(R.id.tv_commit).setOnClickListener(view -> {
            String districtNameOne = name;
            // Either way the listener receives the house_region text when no specific district is
            // chosen.
            if (districtNameOne.equals("不限")) {
                districtNameOne = StringUtils.getString(R.string.house_region);
            }
            if (null != onClickRegionListener)
                onClickRegionListener.onRegion(leftPosition, districtNameOne, districtCode);
            dismiss();
        });
    }

    public void initData() {
        // Requests the district list with the argument "1"; onFailed does nothing, so on failure
        // the list stays empty.
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getdistrict("1"), new BaseObserver<CityModel>() {
            @Override
            protected void onFailed(int code, String message) {

            }

            @Override
            public void onSuccess(CityModel response) {
                //城市
                mCityAdapter.setList(response.response);
                // Highlights the row at leftPosition and loads its name and code, so committing
                // without tapping a row returns the preselected district.
                mCityAdapter.clickView(leftPosition);
                if (leftPosition != -1) {
                    CityModel.ResponseBean responseBean = mCityAdapter.getData().get(leftPosition);
                    name = responseBean.name;
                    if (!responseBean.code.equals("0")) {
                        districtCode = responseBean.code;
                    } else {
                        districtCode = "";
                    }
                }
            }
        });
    }

    public interface OnClickRegionListener {
        /**
         * Receives the row position, the display name and the district code, which is empty when
         * there is no filter.
         */
        void onRegion(int leftPosition, String districtNameOne, String s);

    }
}
