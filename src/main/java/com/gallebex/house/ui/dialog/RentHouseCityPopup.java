/*
 * Shows a two-column region picker that spans the screen width. The left column lists areas
 * fetched from the server, and the right column holds a single entry derived from the chosen area.
 * onCreate wires both lists and the reset and complete buttons, then starts the fetch; the fetch
 * result restores the left highlight given to the constructor. Taps only update regionCode,
 * districtCode, name and the two positions; nothing reaches the listener until complete packs them
 * into a NewHouseCityEB and the popup closes.
 */
package com.gallebex.house.ui.dialog;

import android.annotation.SuppressLint;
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
import com.gallebex.house.model.AreaBean;
import com.gallebex.house.model.AreaModel;
import com.gallebex.house.model.NewHouseCityEB;
import com.gallebex.house.model.PostBean;
import com.gallebex.house.ui.secondhand.adapters.SecondHandAreaAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class RentHouseCityPopup extends PartShadowPopupView {
    public String districtCode = ""; //区域id
    public String regionCode = ""; //区域id
    public String name = StringUtils.getString(R.string.house_region);

    /**
     * Highlighted rows in the left and right columns; -1 means no highlight, as set by reset.
     */
    public int leftPosition;
    public int rightPosition;
    /**
     * Not read here except to copy it into the event sent on complete.
     */
    private int type;
    public Context mContext;
    private RecyclerView mRecyclerView;
    private SecondHandAreaAdapter mCityAdapter;
    private SecondHandAreaAdapter mAreaAdapter;
    private OnClickItemListener onClickItemListener;

    public RentHouseCityPopup(@NonNull Context context, int leftPosition, int rightPosition, int type, OnClickItemListener listener) {
        super(context);
        mContext = context;
        this.leftPosition = leftPosition;
        this.rightPosition = rightPosition;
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
        return R.layout.popup_house_city;
    }


    public void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity(), RecyclerView.VERTICAL, false));
        mCityAdapter = new SecondHandAreaAdapter();
        mRecyclerView.setAdapter(mCityAdapter);
        mCityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Picking an area moves the right-column highlight to its single row and loads
                // that row. districtCode follows that row.
                AreaBean areaBean = mCityAdapter.getData().get(position);
                mCityAdapter.clickView(position);
                mAreaAdapter.clickView(0);
                getArea(areaBean);
                // Both codes take the tapped area's id, so completing without a right-column tap
                // sends the same id twice.
                regionCode = areaBean.getId();
                districtCode = areaBean.getId();
                name = areaBean.getName();
                leftPosition = position;
                rightPosition = 0;
            }
        });
        RecyclerView areaRecycler = findViewById(R.id.mAearQriecler);
        areaRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mAreaAdapter = new SecondHandAreaAdapter();
        areaRecycler.setAdapter(mAreaAdapter);
        mAreaAdapter.clickView(rightPosition);
        // Only districtCode and rightPosition change here; regionCode and name keep the values set
        // from the left column.
        mAreaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                mAreaAdapter.clickView(position);
                AreaBean areaBean = mAreaAdapter.getData().get(position);
                districtCode = areaBean.getId();
                rightPosition = position;
            }
        });
        // Reset clears the selection and the highlights in both columns, but it keeps the loaded
        // lists and does not notify the listener.
        findViewById(R.id.layout_reset).setOnClickListener(v -> {
            districtCode = "";
            regionCode = "";
            leftPosition = -1;
            rightPosition = -1;
            name = StringUtils.getString(R.string.house_region);
            mCityAdapter.clickView(leftPosition);
            mAreaAdapter.clickView(rightPosition);
        });
        findViewById(R.id.complete_BTN).setOnClickListener(v -> {
            NewHouseCityEB evbus = new NewHouseCityEB();
            // An id of "0" is sent as an empty string, the same as no selection. Any other id,
            // including an empty one after reset, is sent as it is.
            if (regionCode.equals("0")) {
                evbus.eventString = "";
            } else {
                evbus.eventString = regionCode;
            }
            if (districtCode.equals("0")) {
                evbus.eventStringB = "";
            } else {
                evbus.eventStringB = districtCode;
            }
            evbus.leftPosition = leftPosition;
            evbus.rightPosition = rightPosition;
            evbus.name = name;
            evbus.type = type;
            if (onClickItemListener != null) {
                onClickItemListener.onItem(evbus);
            }
            dismiss();
        });

    }

    /**
     * Requests the area list with fixed provinceId and pid values. The result arrives
     * asynchronously, after initView has set up the adapters.
     */
    public void initData() {
        PostBean postBean = new PostBean();
        postBean.provinceId = "15";
        postBean.pid = "24";
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getCityList(postBean),
                new BaseObserver<AreaModel>() {
                    @Override
                    public void onSuccess(AreaModel response) {
                        LogUtils.e("xxxxx response.getData().response" + response);
                        // The left highlight is restored after the list is set, and the right
                        // column is built from that row, so reopening shows the previous area.
                        mCityAdapter.setList(response.getData());
                        mCityAdapter.clickView(leftPosition);
                        mAreaAdapter.clickView(0);
                        // With leftPosition -1, as after reset, the right column stays empty.
                        // Otherwise name and regionCode are restored from the fetched row, and
                        // districtCode keeps its current value.
                        if (leftPosition != -1) {
                            AreaBean areaBean = mCityAdapter.getData().get(leftPosition);
                            getArea(areaBean.clone());
                            name = areaBean.getName();
                            regionCode = areaBean.getId();
                        }
                    }

                    @Override
                    protected void onFailed(int failedCode, String errorMsg) {
                    }
                });
    }


    public interface OnClickItemListener {
        void onItem(NewHouseCityEB buildId);
    }


    /**
     * Builds the right column from a clone, so renaming never changes the row shown on the left.
     * The name gets a one-character prefix unless it equals one fixed name. The list always has
     * exactly one entry, which is why a left tap resets the right highlight to 0.
     */
    public void getArea(AreaBean index) {
        AreaBean areaBean = index.clone();
        List<AreaBean> list = new ArrayList<>();
        if (!areaBean.getName().equals("厦门周边")) {
            areaBean.setName("全" + areaBean.getName());
        }
        list.add(areaBean);
        mAreaAdapter.setList(list);
    }

}
