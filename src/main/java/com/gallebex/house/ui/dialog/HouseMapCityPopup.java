/*
 * Offers the same region and nearby location filter as a part-shadow popup from the XPopup
 * library. The region tab shows cities and their districts, and the nearby tab shows four distance
 * options; clicks write shared selection fields, which reset clears. Views are built in onCreate,
 * and initData must run after initView because its callbacks fill the adapters made there. Confirm
 * posts the selection as a NewHouseCityEB on the default EventBus rather than calling a listener,
 * so the receiver must be registered with EventBus to get it.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.leo.library.base.ActivityManager;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.model.CityModel;
import com.gallebex.house.model.NewHouseCityEB;
import com.gallebex.house.ui.home.adapter.CityAdapter;
import com.gallebex.house.ui.home.adapter.PriceAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HouseMapCityPopup extends PartShadowPopupView {

    private CityAdapter mCityAdapter;
    private PriceAdapter mTextAdapter;
    private CityAdapter mAreaAdapter;
    private RecyclerView mRecyclerView;
    RecyclerView regionRecycler;
    private RadioGroup radioGroup;
    RadioButton region;
    RadioButton nearby;
    public Context mContext;
    public String districtCode = "";
    /**
     * City picked in the left list; getArea shows a district response only while it still matches
     * this code.
     */
    public String regionCode = "";
    public int leftPosition;
    public int rightPosition;
    public String name = StringUtils.getString(R.string.house_region);
    /**
     * 0 shows the region tab, any other value the nearby tab.
     */
    private int mapType = 0;
    public int distance = -1;
    private int type;
    /**
     * True until the first setup in onCreate finishes, so a tab change fired during setup keeps
     * the preselected leftPosition.
     */
    private boolean isFirst = true;

    /**
     * Only stores the preselection, because the views are looked up later in onCreate.
     */
    public HouseMapCityPopup(Context context, int mapType, int leftPosition, int rightPosition, int type) {
        super(context);
        mContext = context;
        this.mapType = mapType;
        this.leftPosition = leftPosition;
        this.rightPosition = rightPosition;
        this.type = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
        // Cleared only after the first load, so later switches to the nearby tab reset
        // leftPosition to 0.
        isFirst = false;
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    /**
     * Both width hooks return the full screen width, so the panel spans the screen from edge to
     * edge.
     */
    @Override
    protected int getPopupWidth() {
        LogUtils.e("xxxxx ScreenUtils.getScreenWidth()" + ScreenUtils.getScreenWidth());
        return ScreenUtils.getScreenWidth();
    }

    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity(), RecyclerView.VERTICAL, false));
        mCityAdapter = new CityAdapter();
        // Picking a city highlights it, requests its districts, and clears the district choice so
        // the right list restarts at row 0.
        mCityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CityModel.ResponseBean city = mCityAdapter.getData().get(position);
                mCityAdapter.clickView(position);
                getArea(city.code);
                regionCode = city.code;
                name = city.name;
                leftPosition = position;
                districtCode = "";
                rightPosition = 0;
                mAreaAdapter.clickView(rightPosition);
            }
        });

        mTextAdapter = new PriceAdapter();
        // Maps the row to kilometres (row 0 to -1, 1 to 1, 2 to 2, 3 to 5) and clears both
        // location codes, leaving only the distance in the confirmed filter.
        mTextAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                leftPosition = position;
                mTextAdapter.clickView(leftPosition);
                if (leftPosition == 0) {
                    distance = -1;
                } else if (leftPosition == 1) {
                    distance = 1;
                } else if (leftPosition == 2) {
                    distance = 2;
                } else if (leftPosition == 3) {
                    distance = 5;
                }
                rightPosition = 0;
                districtCode = "";
                regionCode = "";
                name = mTextAdapter.getData().get(position);
            }
        });

        regionRecycler = findViewById(R.id.regionRecycler);
        radioGroup = findViewById(R.id.radioGroup);
        // Either tab resets and reloads its lists; on the nearby tab the preselected leftPosition
        // survives only during the first setup.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.region) {
                    leftPosition = 0;
                    mapType = 0;
                    showRecycleview();
                    initData();
                } else {
                    if (!isFirst) {
                        leftPosition = 0;
                    }
                    mapType = 1;
                    showRecycleview();
                    initData();
                }
            }
        });

        region = findViewById(R.id.region);
        nearby = findViewById(R.id.nearby);
        showRecycleview();

        // Reset returns to the region tab with first rows highlighted; if the nearby tab was
        // showing, checking region fires the group listener, which reloads the cities.
        findViewById(R.id.tv_reset).setOnClickListener(view -> {
            districtCode = "";
            regionCode = "";
            leftPosition = 0;
            rightPosition = 0;
            distance = -1;
            region.setChecked(true);
            name = StringUtils.getString(R.string.house_region);
            mCityAdapter.clickView(leftPosition);
            mAreaAdapter.clickView(rightPosition);
        });
        // Codes equal to "0" go out as empty; the event reaches only subscribers registered on the
        // default EventBus.
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            NewHouseCityEB eb = new NewHouseCityEB();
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
            eb.leftPosition = leftPosition;
            eb.rightPosition = rightPosition;
            eb.distance = distance;
            eb.name = name;
            eb.type = type;
            eb.mapType = mapType;
            EventBus.getDefault().post(eb);
            dismiss();
        });
    }

    /**
     * Region mode shows the district list and installs a fresh adapter on every call, so the right
     * list stays empty until getArea delivers. A picked district here updates only districtCode
     * and rightPosition, so name keeps the city name.
     */
    private void showRecycleview() {

        if (mapType == 0) {
            regionRecycler.setVisibility(View.VISIBLE);
            regionRecycler.setLayoutManager(new LinearLayoutManager(mContext));
            mAreaAdapter = new CityAdapter();
            regionRecycler.setAdapter(mAreaAdapter);
            mAreaAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    mAreaAdapter.clickView(position);
                    CityModel.ResponseBean district = mAreaAdapter.getData().get(position);
                    districtCode = district.code;
                    rightPosition = position;
                }
            });
            mAreaAdapter.clickView(rightPosition);

            region.setChecked(true);
            mRecyclerView.setAdapter(mCityAdapter);
        } else {
            regionRecycler.setVisibility(View.GONE);
            nearby.setChecked(true);
            mRecyclerView.setAdapter(mTextAdapter);
        }

    }

    /**
     * Cities come from the network in region mode; distance options are built locally in nearby
     * mode.
     */
    public void initData() {
        if (mapType == 0) {
            RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class)
                    .getdistrict("1"), new BaseObserver<CityModel>() {
                @Override
                public void onSuccess(CityModel response) {
                    LogUtils.e("xxxxx response.getData().response" + response.response);
                    mCityAdapter.setList(response.response);
                    // After the cities arrive, the preselected row is highlighted, its districts
                    // are fetched, and regionCode and name take that city without any tap.
                    mCityAdapter.clickView(leftPosition);
                    if (leftPosition != -1) {
                        CityModel.ResponseBean city = mCityAdapter.getData().get(leftPosition);
                        getArea(city.code);
                        name = city.name;
                        regionCode = city.code;
                    }
                }

                @Override
                protected void onFailed(int state, String message) {

                }
            });
        } else {
            // Order must match the row-to-distance mapping in the mTextAdapter click handler.
            ArrayList<String> price = new ArrayList<>();
            price.add("不限");
            price.add("1Km");
            price.add("2Km");
            price.add("5km");
            mTextAdapter.setList(price);
            mTextAdapter.clickView(leftPosition);
        }
    }

    /**
     * Loads the districts under parentCode; a response whose parentCode no longer equals
     * regionCode is dropped, so quick city taps cannot leave a stale list showing.
     */
    public void getArea(String parentCode) {
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class)
                .getnewhousedistrict(parentCode), new BaseObserver<CityModel>() {
            @Override
            public void onSuccess(CityModel response) {
                if (!StringUtils.equals(parentCode, regionCode)) {
                    return;
                }
                mAreaAdapter.setList(response.response);
            }

            @Override
            protected void onFailed(int state, String message) {
            }
        });
    }

    /**
     * Layout whose views onCreate looks up with findViewById.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_house_map_city;
    }
}
