/*
 * Shows a drop-down filter panel with two tabs. On the region tab, a left list of cities from
 * getdistrict and a right list of districts fetched per city through getArea pick a location. On
 * the nearby tab, the left list offers four fixed distance options. Item clicks and tab changes
 * all write the shared selection fields (regionCode, districtCode, leftPosition, rightPosition,
 * distance, name); reset clears them and confirm packs them into a NewHouseCityEB handed to the
 * OnClickListener. The constructor builds the views before initData runs because the network
 * callbacks fill adapters created in initView and showRecycleview, and show then sizes and places
 * the window under an anchor.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.leo.library.base.ActivityManager;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.model.CityModel;
import com.gallebex.house.model.NewHouseCityEB;
import com.gallebex.house.ui.home.adapter.CityAdapter;
import com.gallebex.house.ui.home.adapter.PriceAdapter;
import com.gallebex.house.view.RecyclerViewDivider;

import java.util.ArrayList;

public class HouseMapCityPop extends PopupWindow {

    private CityAdapter mCityAdapter;
    private PriceAdapter mTextAdapter;
    private CityAdapter mAreaAdapter;
    private RecyclerView mRecyclerView;
    RecyclerView regionRecycler;
    private RadioGroup radioGroup;
    RadioButton region;
    RadioButton nearby;
    public Context mContext;
    /**
     * Code of the district picked in the right list; empty means no district is chosen.
     */
    public String districtCode = "";
    /**
     * Code of the city picked in the left list; getArea compares each response against it to drop
     * district lists for a city no longer selected.
     */
    public String regionCode = "";
    /**
     * Selected left row, which indexes cities on the region tab but distance options on the nearby
     * tab, so it is reset to 0 whenever its meaning changes.
     */
    public int leftPosition;
    public int rightPosition;
    public String name = StringUtils.getString(R.string.house_region);
    /**
     * 0 shows the region tab with city and district lists; any other value shows the nearby tab
     * with distance options.
     */
    private int mapType = 0;
    /**
     * Distance chosen on the nearby tab: -1 for the first option, otherwise 1, 2 or 5.
     */
    public int distance = -1;
    /**
     * Not read by the panel itself; it is copied unchanged into the confirmed event.
     */
    private int type;
    /**
     * True only while the constructor runs, so a tab change fired during construction keeps the
     * preselected leftPosition.
     */
    private boolean isFirst = true;

    /**
     * leftPosition and rightPosition preselect rows in the left and right lists. isFirst is
     * cleared after the views are built, so only a later switch to the nearby tab resets
     * leftPosition to 0.
     */
    public HouseMapCityPop(Context context, int mapType, int leftPosition, int rightPosition, int type, OnClickListener onClickListener) {
        super(context);
        mContext = context;
        this.mapType = mapType;
        this.leftPosition = leftPosition;
        this.rightPosition = rightPosition;
        this.type = type;
        this.onClickListener = onClickListener;

        // Inflated with a null parent, so the root's layout params are not applied; show sets the
        // window size explicitly instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_house_map_city, null);
        setContentView(contentView);
        initView(contentView);
        // Must follow initView because its success callback fills mCityAdapter and, through
        // getArea, mAreaAdapter.
        initData();
        isFirst = false;
    }

    public void show(View anchor) {
        // Posted to the anchor so its on-screen position is read after layout. The height runs
        // from the anchor's bottom edge to the screen bottom: a 2000 px screen and an anchor
        // ending at 400 px give a window 1600 px tall and full screen width.
        anchor.post(() -> {
            Rect location = new Rect();
            anchor.getGlobalVisibleRect(location);
            WindowManager windowManager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
            int screenHeight = windowManager.getDefaultDisplay().getHeight();
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            setHeight((screenHeight - location.bottom));
            setWidth(screenWidth);

            //设置点击外部的时候消失
            setOutsideTouchable(true);
            // Alpha 50 of 255 gives a translucent gray backdrop behind the lists.
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));//灰色
            //设置弹出位置
            showAsDropDown(anchor, 0, 0);
        });
    }


    public void initView(View contentView) {
        contentView.findViewById(R.id.icon_close).setOnClickListener(v -> {
            dismiss();
        });

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity(), RecyclerView.VERTICAL, false));
        mCityAdapter = new CityAdapter();
        // Picking a city highlights it, requests its districts and clears any district choice, so
        // the right list starts again at row 0; choosing row 0 hides the district list altogether.
        mCityAdapter.setOnItemClickListener((adapter, view, position) -> {
            regionRecycler.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            CityModel.ResponseBean city = mCityAdapter.getData().get(position);
            mCityAdapter.clickView(position);
            // The response is checked against regionCode when it arrives, and this handler sets
            // regionCode just below, so districts of a city tapped earlier are discarded.
            getArea(city.code);
            regionCode = city.code;
            name = city.name;
            leftPosition = position;
            districtCode = "";
            rightPosition = 0;
            mAreaAdapter.clickView(rightPosition);
        });

        mTextAdapter = new PriceAdapter();
        // Maps the picked row to kilometres (row 0 to -1, 1 to 1, 2 to 2, 3 to 5) and clears both
        // location codes, so a confirmed nearby filter carries no region or district.
        mTextAdapter.setOnItemClickListener((adapter, view, position) -> {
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
            // name becomes the label of the chosen distance row, which confirm passes on.
            name = mTextAdapter.getData().get(position);
        });

        regionRecycler = contentView.findViewById(R.id.regionRecycler);
        radioGroup = contentView.findViewById(R.id.radioGroup);
        // Switching tabs resets the left selection and rebuilds both lists. A switch to nearby
        // fired during construction keeps the preselected leftPosition because isFirst is still
        // true then.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (group.getCheckedRadioButtonId() == R.id.region) {
                leftPosition = 0;
                mapType = 0;
            } else {
                if (!isFirst) {
                    leftPosition = 0;
                }
                mapType = 1;
            }
            showRecycleview();
            initData();
        });

        region = contentView.findViewById(R.id.region);
        nearby = contentView.findViewById(R.id.nearby);
        // Runs after the group listener is installed, so if its setChecked changes the checked
        // button the listener also fires and reloads data for mapType.
        showRecycleview();

        // Reset returns to the region tab with the first city and first district highlighted; if
        // the nearby tab was showing, checking region fires the group listener, which reloads the
        // city list.
        contentView.findViewById(R.id.tv_reset).setOnClickListener(v -> {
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
        contentView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            NewHouseCityEB eb = new NewHouseCityEB();
            // Both codes are sent as empty when they equal "0", so in that case the receiver gets
            // no region or district filter.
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
            // With no listener, confirm only closes the window.
            if (onClickListener != null) {
                onClickListener.callBack(eb);
            }
            dismiss();
        });
    }

    /**
     * Wires the lists for the current mapType. In region mode each call installs a fresh district
     * adapter, so the right list is empty until getArea fills it. The divider is added only once,
     * so repeated tab switches do not stack decorations.
     */
    private void showRecycleview() {

        if (mapType == 0) {
            regionRecycler.setLayoutManager(new LinearLayoutManager(mContext));
            if (regionRecycler.getItemDecorationCount() == 0) {
                regionRecycler.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.33f), Color.parseColor("#dedede")));
            }
            mAreaAdapter = new CityAdapter();
            regionRecycler.setAdapter(mAreaAdapter);
            mAreaAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    mAreaAdapter.clickView(position);
                    CityModel.ResponseBean district = mAreaAdapter.getData().get(position);
                    // A picked district overrides name, so confirm reports the district rather
                    // than its city.
                    districtCode = district.code;
                    rightPosition = position;
                    name = district.name;
                }
            });
            mAreaAdapter.clickView(rightPosition);

            // Keeps the radio buttons in step with mapType when it came from the constructor
            // rather than a tap.
            region.setChecked(true);
            mRecyclerView.setAdapter(mCityAdapter);
        } else {
            regionRecycler.setVisibility(View.GONE);
            nearby.setChecked(true);
            mRecyclerView.setAdapter(mTextAdapter);
        }

    }

    public void initData() {
        // Region mode loads cities over the network; nearby mode fills the distance list locally,
        // so its rows exist at once.
        if (mapType == 0) {
            RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class)
                    .getdistrict("1"), new BaseObserver<CityModel>() {
                @Override
                public void onSuccess(CityModel response) {
                    LogUtils.e("xxxxx response.getData().response" + response.response);
                    mCityAdapter.setList(response.response);
                    // Once the cities arrive, the preselected row is highlighted, its districts
                    // are fetched, and regionCode and name take that city even though nothing was
                    // tapped.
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
            // Four options whose order must match the row-to-distance mapping in the mTextAdapter
            // click handler.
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
     * Fetches the districts under parentCode into the right list. After quick city taps, responses
     * may come back in any order; only one whose parentCode still equals the current regionCode is
     * shown.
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
     * Receives the confirmed selection; the tv_ok handler shows how each field of the event is
     * filled.
     */
    public interface OnClickListener {
        void callBack(NewHouseCityEB eb);
    }

    private final OnClickListener onClickListener;
}
