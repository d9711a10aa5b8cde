/*
 * Shows a full-width drop-down region picker below an anchor view. The list comes from a district
 * request, and tapping OK reports the chosen row index, display name and district code through
 * OnClickRegionListener. The constructor inflates the layout, wires the list and buttons, then
 * starts the request. The public fields districtCode, name and leftPosition are shared state: row
 * taps, Reset and the request reply all overwrite them, and OK reads them. A row whose code is "0"
 * is stored as an empty districtCode.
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

import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.model.CityModel;
import com.gallebex.house.ui.home.adapter.CityAdapter;

public class DealRegionPop extends PopupWindow {


    public Context mContext;

    /**
     * Empty means no district filter. It stays empty until the request reply or a row tap sets a
     * real code.
     */
    public String districtCode = "";
    public String name = "不限";
    private final OnClickRegionListener onClickRegionListener;
    private CityAdapter mCityAdapter;

    /**
     * Index of the highlighted row. A value of -1 passed in means no row's name or code is copied
     * when the list loads.
     */
    public int leftPosition;

    public DealRegionPop(Context context, int leftPosition, OnClickRegionListener onClickRegionListener) {
        super(context);
        mContext = context;
        this.leftPosition = leftPosition;
        this.onClickRegionListener = onClickRegionListener;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_region, null);
        setContentView(view);
        initView(view);
        initData();

    }

    /**
     * Sizing runs inside anchor.post so the anchor has been laid out and getGlobalVisibleRect
     * returns its real bounds. The height fills the screen below the anchor: on a 2000 px display
     * with the anchor bottom at 300 px, the popup is 1700 px tall.
     */
    public void show(View anchor) {
        anchor.post(() -> {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = ((WindowManager) mContext.getSystemService(
                    Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight();
            int w = ((WindowManager) mContext.getSystemService(
                    Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            setHeight(h - rect.bottom);
            setWidth(w);
            setOutsideTouchable(true);
            // The area around the list is covered with a mostly transparent grey (alpha 50 of
            // 255).
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(anchor, 0, 0);
        });
    }

    public void initView(View contentView) {
        // Tapping the view_bottom area closes the popup without reporting anything.
        contentView.findViewById(R.id.view_bottom).setOnClickListener(v -> dismiss());

        RecyclerView mrvLeft = contentView.findViewById(R.id.mrvLeft);
        mrvLeft.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity(), LinearLayoutManager.VERTICAL, false));
        mCityAdapter = new CityAdapter();
        mrvLeft.setAdapter(mCityAdapter);
        // Taps only update the shared fields and the highlight. Nothing reaches the listener until
        // OK.
        mCityAdapter.setOnItemClickListener((adapter, view, position) -> {
            CityModel.ResponseBean cityModel = mCityAdapter.getData().get(position);
            mCityAdapter.clickView(position);
            if (!cityModel.code.equals("0")) districtCode = cityModel.code;
            else districtCode = "";
            name = cityModel.name;
            leftPosition = position;
        });

        // Reset highlights row 0 and clears districtCode, but takes the name from the house_region
        // string rather than from row 0.
        contentView.findViewById(R.id.mtvReset).setOnClickListener(v -> {
            districtCode = "";
            leftPosition = 0;
            name = StringUtils.getString(R.string.house_region);
            mCityAdapter.clickView(leftPosition);
        });
        // A name equal to "不限", which the row data can supply, is swapped for the house_region
        // string before reporting.
        contentView.findViewById(R.id.mtvOk).setOnClickListener(v -> {
            String nameBig = name;
            if (nameBig.equals("不限")) {
                nameBig = StringUtils.getString(R.string.house_region);
            }
            if (onClickRegionListener != null)
                onClickRegionListener.onRegion(leftPosition, nameBig, districtCode);
            dismiss();

        });
    }

    public void initData() {
        // Requests the district list with the argument "1". On failure nothing happens and the
        // list stays empty.
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getdistrict("1"), new BaseObserver<CityModel>() {
            @Override
            public void onSuccess(CityModel response) {
                mCityAdapter.setList(response.response);
                // clickView receives leftPosition even when it is -1. For any other index, that
                // row's name and code replace the constructor defaults.
                mCityAdapter.clickView(leftPosition);
                if (leftPosition != -1) {
                    CityModel.ResponseBean childrenBean = mCityAdapter.getData().get(leftPosition);
                    name = childrenBean.name;
                    if (!childrenBean.code.equals("0"))
                        districtCode = childrenBean.code;
                    else districtCode = "";
                }
            }

            @Override
            protected void onFailed(int code, String message) {

            }
        });
    }

    public interface OnClickRegionListener {
        void onRegion(int leftPosition, String name, String districtCode);
    }


}
