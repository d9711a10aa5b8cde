/*
 * Offers a two-column region filter as a full-width shadow popup: the left list holds cities
 * fetched from the server, and the right list holds one entry built from the chosen city. Taps in
 * either list only update leftPosition, rightPosition, regionCode, districtCode and name. Nothing
 * is reported until the confirm button packs those fields into a NewHouseCityEB, hands it to the
 * listener and dismisses. The reset button clears the fields and highlights without closing.
 * onCreate wires the views first and then starts the request, whose success handler restores the
 * caller's left selection.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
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
import com.gallebex.house.model.AreaBean;
import com.gallebex.house.model.AreaModel;
import com.gallebex.house.model.NewHouseCityEB;
import com.gallebex.house.model.PostBean;
import com.gallebex.house.ui.secondhand.adapters.SecondHandAreaAdapter;
import com.gallebex.house.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class SecondHandHouseCityPopup extends PartShadowPopupView {

    public Context mContext;
    /**
     * Index of the highlighted row in each list; -1 means no row is highlighted.
     */
    public int leftPosition, rightPosition;
    public String name = StringUtils.getString(R.string.house_region);
    /**
     * Ids chosen in the left and right lists; empty means no choice yet.
     */
    public String districtCode = "";
    public String regionCode = "";
    private final OnClickListener onClickListener;
    private RecyclerView mRecyclerView;
    private SecondHandAreaAdapter mCityAdapter;
    private SecondHandAreaAdapter mAreaAdapter;
    /**
     * Copied unchanged into the confirmed event.
     */
    private int type;

    public SecondHandHouseCityPopup(Context context, int leftPosition, int rightPosition, int type, OnClickListener onClickListener) {
        super(context);
        mContext = context;
        this.leftPosition = leftPosition;
        this.rightPosition = rightPosition;
        this.type = type;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // initView must come first, because initData's success handler uses both adapters that
        // initView creates.
        initView();
        initData();
    }

    @Override
    protected int getMaxWidth() {
        // Both width overrides return the screen width, so the popup spans the whole display.
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public void initView() {
        mRecyclerView = findViewById(R.id.popup_area_left);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity(), RecyclerView.VERTICAL, false));
        mCityAdapter = new SecondHandAreaAdapter();
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.3f), Color.parseColor("#dedede")));
        mRecyclerView.setAdapter(mCityAdapter);
        mCityAdapter.setOnItemClickListener((adapter, view, position) -> {
            AreaBean item = mCityAdapter.getData().get(position);
            mCityAdapter.clickView(position);
            // Choosing a city rebuilds the right list, so its highlight goes back to the first row
            // and districtCode is cleared below.
            mAreaAdapter.clickView(0);
            getArea(item);
            // regionCode and name follow the tapped city, and the right-hand choice has to be made
            // again.
            regionCode = item.getId();
            districtCode = "";
            name = item.getName();
            leftPosition = position;
        });

        RecyclerView areaRecyclerView = findViewById(R.id.popup_area_right);
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAreaAdapter = new SecondHandAreaAdapter();
        areaRecyclerView.setAdapter(mAreaAdapter);
        mAreaAdapter.clickView(rightPosition);
        mAreaAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAreaAdapter.clickView(position);
            // districtCode comes from the tapped right-hand entry, which getArea built from the
            // selected city.
            districtCode = mAreaAdapter.getData().get(position).getId();
            rightPosition = position;
        });

        findViewById(R.id.app_confirm_tv).setOnClickListener(v -> {
            districtCode = "";
            regionCode = "";
            // The -1 positions are passed to clickView for both lists and, if the user then
            // confirms, sent in the event together with the default name.
            leftPosition = -1;
            rightPosition = -1;
            name = StringUtils.getString(R.string.house_region);
            mCityAdapter.clickView(leftPosition);
            mAreaAdapter.clickView(rightPosition);
        });

        findViewById(R.id.pop_sure).setOnClickListener(v -> {
            NewHouseCityEB eb = new NewHouseCityEB();
            // "0" stands for "no filter"
            if (regionCode.equals("0")) {
                eb.eventString = "";
            } else {
                eb.eventString = regionCode;
            }

            if (districtCode.equals("0")) {
                eb.eventStringB = "";
            } else {
                eb.eventStringB = districtCode;
            }
            // Positions, name and type are copied as they stand at the moment of confirming.
            eb.leftPosition = leftPosition;
            eb.rightPosition = rightPosition;
            eb.name = name;
            eb.type = type;
            if (onClickListener != null) {
                onClickListener.callBack(eb);
            }
            // The listener runs before dismiss, so it gets the event while the popup is still
            // showing.
            dismiss();
        });
    }

    public void initData() {
        PostBean postBean = new PostBean();
        // Fixed ids sent with every city-list request.
        postBean.provinceId = "15";
        postBean.pid = "24";
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getCityList(postBean), new BaseObserver<AreaModel>() {
            @Override
            public void onSuccess(AreaModel response) {
                LogUtils.e("xxxxx response.getData().response" + response);
                mCityAdapter.setList(response.getData());
                // The caller's leftPosition is applied only after the list arrives; it must be -1
                // or a valid index into the returned data, because it is read with get.
                mCityAdapter.clickView(leftPosition);
                mAreaAdapter.clickView(0);
                if (leftPosition != -1) {
                    AreaBean item = mCityAdapter.getData().get(leftPosition);
                    // Restores the right list, name and regionCode for the preselected city, so
                    // confirming without any tap still reports that city; districtCode keeps its
                    // current value.
                    getArea(item.clone());
                    name = item.getName();
                    regionCode = item.getId();
                }
            }

            @Override
            protected void onFailed(int code, String msg) {
            }
        });
    }

    public void getArea(AreaBean item) {
        // Works on a clone, so renaming the entry does not change the city shown in the left list.
        AreaBean areaBean = item.clone();
        List<AreaBean> list = new ArrayList<>();
        // Every city name except the one equal to this literal gets the prefix character added;
        // either way the right list ends up with exactly one entry.
        if (!areaBean.getName().equals("厦门周边")) {
            areaBean.setName("全" + areaBean.getName());
        }
        list.add(areaBean);
        mAreaAdapter.setList(list);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_house_city;
    }

    public interface OnClickListener {
        void callBack(NewHouseCityEB eventSetPrice);
    }
}
