/*
 * Provides the shop filter panel as a part-shadow XPopup view that fills the screen width and
 * inflates popup_shops_more. It has three single-choice grids: two fixed rent-type entries, which
 * are visible only when type is 0, and shop types and features fetched from the server. Clicks
 * store a position per grid. Confirm resolves the positions into FilterModel entries, builds a
 * count label, reports the ids and positions to the listener and dismisses the panel. Reset clears
 * every selection and keeps the panel open.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.FilterBean;
import com.gallebex.house.model.FilterModel;
import com.gallebex.house.model.PostBean;
import com.gallebex.house.ui.home.adapter.AreaAdapter;
import com.gallebex.house.ui.secondhand.adapters.DecorationAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreShopsPopup extends PartShadowPopupView {

    private AreaAdapter mRentTypeAdapter;
    private DecorationAdapter mShopsAdapter, mSpecialAdapter;
    private final OnChangeItemListener onChangeItemListener;
    private Context mContext;
    private String name = StringUtils.getString(R.string.second_hand_more);
    /**
     * Selected grid positions, with -1 meaning none; the constructor values become the initial
     * highlights.
     */
    private int rentTypeSelectPosition = -1, shopsTypeSelectPosition = -1, shopsSpecialSelectPosition = -1;
    /**
     * Entries resolved from the positions, reset to null only by the reset button.
     */
    private FilterModel shopsTypeResult = null, specialResult = null, rentTypeResult = null;
    private int type = 0;

    /**
     * Only stores the arguments; the views do not exist yet and are wired in onCreate.
     */
    public MoreShopsPopup(Context context, int rentTypeSelectPosition, int shopsTypeSelectPosition, int shopsSpecialSelectPosition, int type, OnChangeItemListener onChangeItemListener) {
        super(context);
        mContext = context;
        this.rentTypeSelectPosition = rentTypeSelectPosition;
        this.shopsTypeSelectPosition = shopsTypeSelectPosition;
        this.shopsSpecialSelectPosition = shopsSpecialSelectPosition;
        this.onChangeItemListener = onChangeItemListener;
        this.type = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // findViewById works here because the library has inflated getImplLayoutId by this point.
        // The grid setups create the adapters that initView and initData need, so they must come
        // first.
        initShopsTypeView();
        initShopsSpecialView();
        initAreaView();
        initView();
        initData();
    }

    @Override
    protected int getMaxWidth() {
        // Both width overrides return the full screen width, so the panel spans edge to edge.
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public void initAreaView() {

        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.dp_12), 3));
        mRecyclerView.setAdapter(mRentTypeAdapter = new AreaAdapter());
        // Highlights the preselected position; with -1 nothing is highlighted.
        mRentTypeAdapter.clickView(rentTypeSelectPosition);
        mRentTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            mRentTypeAdapter.clickView(position);
            rentTypeSelectPosition = position;
            whichOneRentType(position);
        });

        // Only type 0 shows the rent grid; confirm still resolves the stored rent position either
        // way.
        if(type == 0){
            mRecyclerView.setVisibility(View.VISIBLE);
        }else{
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Positions 0 and 1 follow the list order in initData and give ids "1" and "2". Other values
     * leave rentTypeResult as it was.
     */
    private void whichOneRentType(int position){
        if(position == 0){
            rentTypeResult = new FilterModel();
            rentTypeResult.setName("商铺出租");
            rentTypeResult.setId("1");
        }
        if(position == 1){
            rentTypeResult = new FilterModel();
            rentTypeResult.setName("商铺转让");
            rentTypeResult.setId("2");
        }
    }

    private void whichOneShopsType(int position){
        // Skips -1 and any position past a list that has not loaded yet, keeping the earlier
        // result.
        if(position >= 0 && position < mShopsAdapter.getItemCount()){
            shopsTypeResult = mShopsAdapter.getItem(position);
        }
    }

    private void whichOneShopsSpecial(int position){
        // Same guard as for shop types, applied to the feature list.
        if(position >= 0 && position < mSpecialAdapter.getItemCount()){
            specialResult = mSpecialAdapter.getItem(position);
        }
    }

    public void initShopsTypeView(){
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView2);
        mRecyclerView.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.dp_12), 3));
        mRecyclerView.setAdapter(mShopsAdapter = new DecorationAdapter());
        mShopsAdapter.clickView(shopsTypeSelectPosition);
        mShopsAdapter.setOnItemClickListener((adapter, view, position) -> {
            mShopsAdapter.clickView(position);
            shopsTypeSelectPosition = position;
            whichOneShopsType(position);
        });
    }

    public void initShopsSpecialView(){
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView3);
        mRecyclerView.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.dp_12), 3));
        mRecyclerView.setAdapter(mSpecialAdapter = new DecorationAdapter());
        mSpecialAdapter.clickView(shopsSpecialSelectPosition);
        mSpecialAdapter.setOnItemClickListener((adapter, view, position) -> {
            mSpecialAdapter.clickView(position);
            shopsSpecialSelectPosition = position;
            whichOneShopsSpecial(position);
        });
    }

    private void initView() {

        TextView txt_title_2 = findViewById(R.id.txt_title_2);

        // The rent-type title follows the same type rule as its grid.
        if(type == 0){
            txt_title_2.setVisibility(View.VISIBLE);
        }else{
            txt_title_2.setVisibility(View.GONE);
        }

        findViewById(R.id.area_reset_view).setOnClickListener(view -> {
            // Clears highlights, positions and results without notifying the listener.
            mShopsAdapter.clickView(-1);
            mSpecialAdapter.clickView(-1);
            mRentTypeAdapter.clickView(-1);
            shopsSpecialSelectPosition = rentTypeSelectPosition = shopsTypeSelectPosition = -1;
            shopsTypeResult = specialResult = rentTypeResult = null;
        });

        findViewById(R.id.area_ok_view).setOnClickListener(view -> {
            // Re-resolving makes constructor preselections count even if the user never clicked
            // them.
            whichOneRentType(rentTypeSelectPosition);
            whichOneShopsType(shopsTypeSelectPosition);
            whichOneShopsSpecial(shopsSpecialSelectPosition);
            List<FilterModel> chosenFilters = new ArrayList<>();
            String shopsTypeId = "", specialId = "", rentTypeId = "";
            if(this.shopsTypeResult != null){
                chosenFilters.add(this.shopsTypeResult);
                shopsTypeId = this.shopsTypeResult.getId();
            }
            if(this.specialResult != null){
                chosenFilters.add(this.specialResult);
                specialId = this.specialResult.getId();
            }
            if(this.rentTypeResult != null){
                chosenFilters.add(this.rentTypeResult);
                rentTypeId = this.rentTypeResult.getId();
            }
            // With two results the label becomes "筛选(2)"; with none, it falls back to the default
            // string resource.
            if (chosenFilters.isEmpty()) {
                name = StringUtils.getString(R.string.second_hand_more);
            } else {
                name = "筛选(" + chosenFilters.size() + ")";
            }
            // The listener may be null; the panel is dismissed regardless.
            if(onChangeItemListener != null){
                onChangeItemListener.onChangeItem(name,shopsTypeId,rentTypeId,specialId,shopsTypeSelectPosition,rentTypeSelectPosition,shopsSpecialSelectPosition);
            }
            dismiss();
        });
    }

    public void initData() {
        List<String> list = new ArrayList<>();

        list.add("商铺出租");
        list.add("商铺转让");
        // This order is what whichOneRentType relies on for ids "1" and "2".
        mRentTypeAdapter.setList(list);
        getLinkMenuShopsType();
        getLinkMenuShopsFeatures();
    }

    /**
     * 获取商铺类型筛选
     */
    private void getLinkMenuShopsType() {
        PostBean bean = new PostBean();
        bean.menuId = Constants.Filters.FILTER_SHOP_TYPE + "";
        RequestMethod.getInstance()
                .addSubscribe(HttpService.createService(AppApi.class).getLinkMenu(bean),
                        new BaseObserver<FilterBean>() {
                            @Override
                            public void onSuccess(FilterBean response) {
                                // The shop-type grid is filled only when the response data is not
                                // null.
                                if(response.getData() != null){
                                    mShopsAdapter.setList(response.getData());
                                }
                            }

                            // Errors are dropped and the grid stays empty.
                            @Override
                            protected void onFailed(int code, String msg) {
                            }
                        });
    }

    /**
     * 获取商铺特色筛选
     */
    private void getLinkMenuShopsFeatures() {
        PostBean bean = new PostBean();
        bean.menuId = Constants.Filters.FILTER_SHOP_FEATURES + "";
        RequestMethod.getInstance()
                .addSubscribe(HttpService.createService(AppApi.class).getLinkMenu(bean),
                        new BaseObserver<FilterBean>() {
                            @Override
                            public void onSuccess(FilterBean response) {
                                if(response.getData() != null){
                                    // Feature items replace the grid's list once they arrive.
                                    mSpecialAdapter.setList(response.getData());
                                }
                            }

                            @Override
                            protected void onFailed(int code, String msg) {
                            }
                        });
    }

    /**
     * The argument order is shop type, rent type, then features, unlike the constructor's order.
     */
    public interface OnChangeItemListener {
        void onChangeItem(String name, String shopsTypeId, String rentTypeId, String specialId, int shopsTypePosition, int rentTypePosition, int specialPosition);
    }

    @Override
    protected int getImplLayoutId() {
        // The same layout supplies recyclerView, recyclerView2, recyclerView3 and the reset and
        // confirm views.
        return R.layout.popup_shops_more;
    }
}
