/*
 * Lets the user pick a region and then one of its districts from two server-loaded lists in an
 * XPopup partial-shadow panel. onCreate wires the lists and buttons. initData then fetches the
 * regions, highlights leftPosition and requests that region's districts through getArea. Clicks
 * update the shared regionCode, districtCode, name and both positions. Confirm packs these, with
 * type, into a NewHouseCityEB posted on the default EventBus, so results reach subscribers rather
 * than a callback.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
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

import org.greenrobot.eventbus.EventBus;

public class HouseCityPopup extends PartShadowPopupView {
    private CityAdapter mCityAdapter;
    private CityAdapter mAreaAdapter;
    /**
     * Codes of the chosen district and region, where "" means none is chosen. On confirm, a code
     * of "0" is sent as "".
     */
    public String districtCode = "";
    public String regionCode = "";
    public Context mContext;
    /**
     * Label sent on confirm: the chosen region's name, or the default region string after reset.
     */
    public String name = StringUtils.getString(R.string.house_region);
    /**
     * Highlighted indices in the region and district lists. Once regions load, leftPosition must
     * be -1 or a valid index, since initData reads the bean at that index.
     */
    public int leftPosition;
    public int rightPosition;
    private RecyclerView mRecyclerView;
    /**
     * Copied into the posted event without change.
     */
    private int type;
    public HouseCityPopup(Context context, int leftPosition ,int rightPosition ,int type) {
        super(context);
        mContext = context;
        this.leftPosition = leftPosition;
        this.rightPosition = rightPosition;
        this.type = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        // initView must run first, because the success callback of initData uses mCityAdapter and,
        // through getArea, mAreaAdapter.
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
        return R.layout.popup_house_city;
    }

    public void initView() {
        mRecyclerView = findViewById(R.id.rv_house_city);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity(), RecyclerView.VERTICAL, false));
        mCityAdapter = new CityAdapter();
        mRecyclerView.setAdapter(mCityAdapter);
        mCityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Districts load asynchronously. districtCode and rightPosition are cleared
                // until a district of the new region is clicked.
                CityModel.ResponseBean bean = mCityAdapter.getData().get(position);
                mCityAdapter.clickView(position);
                districtCode = "";
                rightPosition = 0;
                mAreaAdapter.clickView(rightPosition);
                // getArea's stale-response check compares its code with regionCode, which is
                // assigned just after this call. Once regionCode has moved on, replies for a
                // region clicked earlier are dropped.
                getArea(bean.code);
                regionCode = bean.code;
                name = bean.name;
                leftPosition=position;

            }
        });
        RecyclerView rvArea = findViewById(R.id.rv_house_area);
        rvArea.setLayoutManager(new LinearLayoutManager(mContext));
        mAreaAdapter = new CityAdapter();
        rvArea.setAdapter(mAreaAdapter);
        mAreaAdapter.clickView(rightPosition);
        mAreaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only the district changes here; regionCode and name keep the current region.
                mAreaAdapter.clickView(position);
                CityModel.ResponseBean bean = mAreaAdapter.getData().get(position);
                districtCode = bean.code;
                rightPosition=position;

            }
        });
        findViewById(R.id.tv_reset).setOnClickListener(v -> {
                    // Reset goes back to the first entry of each list and the default label. It
                    // fetches no districts, posts nothing and leaves the popup open.
                    districtCode = "";
                    regionCode ="";
                    leftPosition =0;
                    rightPosition =0;
                    name = StringUtils.getString(R.string.house_region);
                    mCityAdapter.clickView(leftPosition);
                    mAreaAdapter.clickView(rightPosition);
                }
        );
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
                    NewHouseCityEB newHouseCityEB = new NewHouseCityEB();
                    // The region goes in eventString and the district in eventStringB. Either is
                    // "" when nothing is chosen or its code is "0".
                    if (regionCode.equals("0")) {
                        newHouseCityEB.eventString = "";
                    } else {
                        newHouseCityEB.eventString = regionCode;
                    }
                    if (districtCode.equals("0")) {
                        newHouseCityEB.eventStringB = "";
                    } else {
                        newHouseCityEB.eventStringB = districtCode;
                    }
                    newHouseCityEB.leftPosition = leftPosition;
                    newHouseCityEB.rightPosition = rightPosition;
                    newHouseCityEB.name = name;
                    newHouseCityEB.type= type;
                    EventBus.getDefault().post(newHouseCityEB);
                    dismiss();
                }
        );

    }

    public void initData() {

        // Requests the region list with the argument "1". A failure is ignored, so the list stays
        // empty and no districts are requested.
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getdistrict("1"), new BaseObserver<CityModel>() {
            @Override
            public void onSuccess(CityModel response) {
                LogUtils.e("xxxxx response.getData().response" + response.response);
                mCityAdapter.setList(response.response);
                mCityAdapter.clickView(leftPosition);
                // With leftPosition -1 no region is preselected, so regionCode, name and the
                // district list keep their earlier values.
                if (leftPosition !=-1){
                    CityModel.ResponseBean bean = mCityAdapter.getData().get(leftPosition);
                    getArea(bean.code);
                    name = bean.name;
                    regionCode = bean.code;
                }

            }

            @Override
            protected void onFailed(int state, String message) {
            }
        });
    }

    public void getArea(String code) {

        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getnewhousedistrict(code), new BaseObserver<CityModel>() {
            @Override
            public void onSuccess(CityModel response) {
                // Drops a reply whose code no longer equals regionCode, so a slow reply for an
                // earlier region can't replace the current district list.
                if (!StringUtils.equals(code, regionCode)) {
                    return;
                }
                mAreaAdapter.setList(response.response);
            }


            // On failure the district list is cleared.
            @Override
            protected void onFailed(int state, String message) {
                // The list is cleared only when the failed request still belongs to the current
                // region.
                if (!StringUtils.equals(code, regionCode)) {
                    return;
                }
                mAreaAdapter.setList(null);
            }
        });
    }


}
