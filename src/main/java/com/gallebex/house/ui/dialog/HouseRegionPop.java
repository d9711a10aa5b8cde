/*
 * A drop-down filter with two linked lists: areas fetched from the server on the left, and on the
 * right a single entry derived from the chosen area. Picks are kept in the public fields
 * districtCode, regionCode, name and the two positions. Cancel resets them. Confirm packs them
 * into a NewHouseCityEB for the supplied listener and then dismisses. The constructor inflates the
 * layout, wires the views and then starts the request, so both adapters exist before the response
 * can arrive; show() places the panel under an anchor view.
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
import com.gallebex.house.model.AreaBean;
import com.gallebex.house.model.AreaModel;
import com.gallebex.house.model.NewHouseCityEB;
import com.gallebex.house.model.PostBean;
import com.gallebex.house.ui.secondhand.adapters.SecondHandAreaAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseRegionPop extends PopupWindow {
    public Context mContext;
    /**
     * Both codes start empty, and confirm sends them through; only a value of "0" is turned into
     * an empty string.
     */
    public String districtCode = "";
    public String regionCode="";
    public String name = StringUtils.getString(R.string.house_region);
    private int type;
    /**
     * Left and right selections, where -1 means nothing is chosen. A leftPosition other than -1
     * must be a valid index into the fetched area list, because onSuccess reads that item
     * directly.
     */
    public int leftPosition;
    public int rightPosition;
    private SecondHandAreaAdapter mCityAdapter;
    private RecyclerView mRecyclerView;
    private SecondHandAreaAdapter mAreaAdapter;
    private final OnClickListener onClickListener;

    public HouseRegionPop(Context context, int leftPosition, int rightPosition, int type, OnClickListener onClickListener ) {
        super(context);
        this.mContext = context;
        this.leftPosition = leftPosition;
        this.rightPosition = rightPosition;
        this.type = type;
        this.onClickListener = onClickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_house_region, null);
        setContentView(view);
        // initView must run before initData, because the response callback uses both adapters.
        initView(view);
        initData();
    }

    public void show(View view) {
        // Sizing is posted so the anchor has been laid out and its on-screen rect is known. The
        // height runs from the anchor's bottom edge to the bottom of the display: a 2000 px
        // display with the anchor ending at 400 gives a 1600 px popup.
        view.post(() -> {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int h = wm.getDefaultDisplay().getHeight();
            int w = wm.getDefaultDisplay().getWidth();
            setHeight(h - rect.bottom);
            setWidth(w);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(view, 0, 0);
        });
    }

    public void initView(View view) {
        // Tapping the dimmed backdrop closes the popup without reporting anything.
        view.findViewById(R.id.popup_view).setOnClickListener(v -> dismiss());
        mRecyclerView = view.findViewById(R.id.rv_area);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity(), LinearLayoutManager.VERTICAL, false));
        mCityAdapter = new SecondHandAreaAdapter();
        mRecyclerView.setAdapter(mCityAdapter);
        // Picking an area rebuilds the right list through getArea. Its single entry at index 0
        // then becomes the default district, and both positions are reset to match.
        mCityAdapter.setOnItemClickListener((adapter, view1, position) -> {
            AreaBean bean =  mCityAdapter.getData().get(position);
            mCityAdapter.clickView(position);
            mAreaAdapter.clickView(0);
            getArea(bean);
            regionCode = bean.getId();
            name = bean.getName();
            leftPosition = position;
            // This read comes after getArea, so index 0 is the freshly built entry for the tapped
            // area, not the previous one.
            districtCode = mAreaAdapter.getData().get(0).getId();
            rightPosition = 0;
        });

        RecyclerView mRecyclerView2;
        mRecyclerView2 = view.findViewById(R.id.rv_area_detail);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
        mAreaAdapter = new SecondHandAreaAdapter();
        mRecyclerView2.setAdapter(mAreaAdapter);
        // The initial rightPosition is marked here, but onSuccess later marks row 0 once the areas
        // load.
        mAreaAdapter.clickView(rightPosition);
        mAreaAdapter.setOnItemClickListener((adapter, view12, position) -> {
            mAreaAdapter.clickView(position);
            districtCode = mAreaAdapter.getData().get(position).getId();
            rightPosition = position;
        });
        // Cancel clears the selection and the highlights, with -1 marking no row. The popup stays
        // open and nothing is reported until confirm.
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            districtCode = "";
            regionCode="";
            leftPosition=-1;
            rightPosition=-1;
            name = StringUtils.getString(R.string.house_region);
            mCityAdapter.clickView(leftPosition);
            mAreaAdapter.clickView(rightPosition);
        });
        // Confirm reports even when nothing is chosen and then dismisses; a null listener only
        // skips the report.
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            NewHouseCityEB eb = new NewHouseCityEB();
            // a code of "0" means no filter
            if (regionCode.equals("0")){
                eb.eventString="";
            }else {
                eb.eventString = regionCode;
            }
            if (districtCode.equals("0")){
                eb.eventStringB="";
            }else {
                eb.eventStringB=districtCode;
            }
            eb.leftPosition = leftPosition;
            eb.rightPosition = rightPosition;
            eb.name = name;
            eb.type = type;
            if (onClickListener!=null){
                onClickListener.callBack(eb);
            }
            dismiss();
        });
    }

    /**
     * Fetches the area list with fixed request ids. On success it restores the initial left
     * selection, which builds the right-list entry and refills name and regionCode. districtCode
     * is not refilled here, so it keeps its current value. A failed request leaves both lists
     * empty.
     */
    public void initData() {
        PostBean postBean = new PostBean();
        postBean.provinceId="15";
        postBean.pid="24";
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).getCityList(postBean), new BaseObserver<AreaModel>() {
                    @Override
                    public void onSuccess(AreaModel response) {
                        mCityAdapter.setList(response.getData());
                        mCityAdapter.clickView(leftPosition);
                        mAreaAdapter.clickView(0);
                        if (leftPosition!=-1){
                            AreaBean bean = mCityAdapter.getData().get(leftPosition);
                            getArea(bean.clone());
                            name = bean.getName();
                            regionCode =bean.getId();
                        }
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                    }
                });
    }

    /**
     * Works on a clone, so renaming the entry leaves the left list's item unchanged. Every name
     * except the one compared against gets 全 prepended, so a name X is shown as 全X.
     */
    public void getArea(AreaBean model) {
        AreaBean bean = model.clone();
        List<AreaBean> list = new ArrayList<>();
        // the detail list shows a single "all of" entry for the chosen area
        if (!bean.getName().equals("厦门周边")){
            bean.setName("全"+bean.getName());
        }
        list.add(bean);
        mAreaAdapter.setList(list);
    }

    /**
     * Receives the confirmed selection once for each press of confirm.
     */
    public interface OnClickListener {
        void callBack(NewHouseCityEB area);
    }
}
