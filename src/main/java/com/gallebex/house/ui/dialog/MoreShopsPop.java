/*
 * Builds a drop-down filter panel for shop listings with three single-choice grids: rent type,
 * shop type and shop features. The rent-type grid has two fixed entries, and it is shown only when
 * type is 0. The shop-type and feature grids are filled from two server menu requests. Clicks
 * record a selected position per grid. Confirm turns the positions into FilterModel entries,
 * builds a label from how many are set, passes the ids and positions to the listener and closes
 * the panel. Reset clears the positions and results without closing.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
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

public class MoreShopsPop extends PopupWindow {

    private AreaAdapter mRentTypeAdapter;
    private DecorationAdapter mShopsAdapter, mSpecialAdapter;
    private final OnChangeItemListener onChangeItemListener;
    private Context mContext;
    private String name = StringUtils.getString(R.string.second_hand_more);
    /**
     * Selected position in each grid, with -1 meaning nothing is chosen; constructor values
     * preselect items, and clicks overwrite them.
     */
    private int rentTypeSelectPosition = -1, shopsTypeSelectPosition = -1, shopsSpecialSelectPosition = -1;
    /**
     * Entries resolved from the positions; each stays null until its position resolves, and only
     * the reset button sets them back to null.
     */
    private FilterModel shopsTypeResult = null, specialResult = null, rentTypeResult = null;
    /**
     * Only 0 shows the rent-type grid and its title; any other value hides both.
     */
    private int type = 0;

    public MoreShopsPop(Context context, int rentTypeSelectPosition, int shopsTypeSelectPosition, int shopsSpecialSelectPosition, int type, OnChangeItemListener onChangeItemListener) {
        super(context);
        mContext = context;
        this.rentTypeSelectPosition = rentTypeSelectPosition;
        this.shopsTypeSelectPosition = shopsTypeSelectPosition;
        this.shopsSpecialSelectPosition = shopsSpecialSelectPosition;
        this.onChangeItemListener = onChangeItemListener;
        this.type = type;
        View v = LayoutInflater.from(context).inflate(R.layout.popup_shops_more, null);
        setContentView(v);
        // The three grid setups must run before initView and initData, because the reset and
        // confirm handlers and the data loading use all three adapters.
        initShopsTypeView(v);
        initShopsSpecialView(v);
        initAreaView(v);
        initView(v);
        initData();
    }

    public void show(View v) {
        // Posting defers the measurement until the anchor has been laid out, so its on-screen
        // bounds are real.
        v.post(() -> {
            Rect area = new Rect();
            v.getGlobalVisibleRect(area);
            WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
            int screenHeight = wm.getDefaultDisplay().getHeight();
            int screenWidth = wm.getDefaultDisplay().getWidth();
            // The panel fills the space below the anchor: with a 1920 px screen and an anchor
            // bottom at 400, the height is 1520.
            setHeight(screenHeight - area.bottom);
            setWidth(screenWidth);
            setOutsideTouchable(true);
            // A grey background with alpha 50 out of 255 dims the content under the panel.
            setBackgroundDrawable(new ColorDrawable(Color.argb(50,52,53,55)));
            showAsDropDown(v, 0, 0);
        });

    }

    public void initAreaView(View v) {

        // Tapping the title bar closes the panel without calling the listener.
        v.findViewById(R.id.area_title_view).setOnClickListener(view -> dismiss());

        RecyclerView mRecyclerView = v.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration((int) mContext.getResources().getDimension(R.dimen.dp_12), 3));
        mRecyclerView.setAdapter(mRentTypeAdapter = new AreaAdapter());
        // Highlights the position passed to the constructor; -1 highlights nothing.
        mRentTypeAdapter.clickView(rentTypeSelectPosition);
        mRentTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            mRentTypeAdapter.clickView(position);
            rentTypeSelectPosition = position;
            whichOneRentType(position);
        });

        // The grid stays hidden for non-zero types, but confirm still resolves
        // rentTypeSelectPosition, so a preselected rent type is still reported.
        if (type == 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Positions 0 and 1 match the order of the list set in initData and map to ids "1" and "2".
     * Any other position, including -1, leaves the previous result unchanged.
     */
    private void whichOneRentType(int position) {
        if (position == 0) {
            rentTypeResult = new FilterModel();
            rentTypeResult.setName("商铺出租");
            rentTypeResult.setId("1");
        }
        if (position == 1) {
            rentTypeResult = new FilterModel();
            rentTypeResult.setName("商铺转让");
            rentTypeResult.setId("2");
        }
    }

    private void whichOneShopsType(int position) {
        // The bounds check skips position -1, and it also skips positions beyond a list that has
        // not yet arrived from the server. In both cases the earlier result is kept.
        if (position >= 0 && position < mShopsAdapter.getItemCount()) {
            shopsTypeResult = mShopsAdapter.getItem(position);
        }
    }

    private void whichOneShopsSpecial(int position) {
        if (position >= 0 && position < mSpecialAdapter.getItemCount()) {
            specialResult = mSpecialAdapter.getItem(position);
        }
    }

    public void initShopsTypeView(View v) {
        RecyclerView mRecyclerView = v.findViewById(R.id.recyclerView2);
        mRecyclerView.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration((int) mContext.getResources().getDimension(R.dimen.dp_12), 3));
        mRecyclerView.setAdapter(mShopsAdapter = new DecorationAdapter());
        // The preselection is applied before the list is loaded asynchronously.
        mShopsAdapter.clickView(shopsTypeSelectPosition);
        mShopsAdapter.setOnItemClickListener((adapter, view, position) -> {
            mShopsAdapter.clickView(position);
            shopsTypeSelectPosition = position;
            whichOneShopsType(position);
        });
    }

    public void initShopsSpecialView(View v) {
        RecyclerView mRecyclerView = v.findViewById(R.id.recyclerView3);
        mRecyclerView.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration((int) mContext.getResources().getDimension(R.dimen.dp_12), 3));
        mRecyclerView.setAdapter(mSpecialAdapter = new DecorationAdapter());
        // The preselection is applied before the feature list is loaded asynchronously.
        mSpecialAdapter.clickView(shopsSpecialSelectPosition);
        mSpecialAdapter.setOnItemClickListener((adapter, view, position) -> {
            mSpecialAdapter.clickView(position);
            shopsSpecialSelectPosition = position;
            whichOneShopsSpecial(position);
        });
    }

    private void initView(View v) {

        TextView txt_title_2 = v.findViewById(R.id.txt_title_2);
        TextView txt_title_5 = v.findViewById(R.id.txt_title_5);

        txt_title_5.setText("商铺类型");

        if (type == 0) {
            txt_title_2.setVisibility(View.VISIBLE);
        } else {
            txt_title_2.setVisibility(View.GONE);
        }

        v.findViewById(R.id.area_reset_view).setOnClickListener(view -> {
            // Clears the highlights, positions and results, but neither calls the listener nor
            // closes the panel.
            mShopsAdapter.clickView(-1);
            mSpecialAdapter.clickView(-1);
            mRentTypeAdapter.clickView(-1);
            shopsSpecialSelectPosition = rentTypeSelectPosition = shopsTypeSelectPosition = -1;
            shopsTypeResult = specialResult = rentTypeResult = null;
        });

        v.findViewById(R.id.area_ok_view).setOnClickListener(view -> {
            // Resolving again from the positions lets constructor preselections that were never
            // clicked still produce results, provided the server lists have loaded by then.
            whichOneRentType(rentTypeSelectPosition);
            whichOneShopsType(shopsTypeSelectPosition);
            whichOneShopsSpecial(shopsSpecialSelectPosition);
            // Only the size of this list is used, for the label.
            List<FilterModel> chosenFilters = new ArrayList<>();
            String shopsTypeId = "", specialId = "", rentTypeId = "";
            if (this.shopsTypeResult != null) {
                chosenFilters.add(this.shopsTypeResult);
                shopsTypeId = this.shopsTypeResult.getId();
            }
            if (this.specialResult != null) {
                chosenFilters.add(this.specialResult);
                specialId = this.specialResult.getId();
            }
            if (this.rentTypeResult != null) {
                chosenFilters.add(this.rentTypeResult);
                rentTypeId = this.rentTypeResult.getId();
            }
            // Examples: with shop type and rent type set, the label is "筛选(2)"; with nothing set,
            // it falls back to the default string resource.
            if (chosenFilters.isEmpty()) {
                name = StringUtils.getString(R.string.second_hand_more);
            } else {
                name = "筛选(" + chosenFilters.size() + ")";
            }
            // The listener may be null, in which case confirm just closes the panel.
            if (onChangeItemListener != null) {
                onChangeItemListener.onChangeItem(name, shopsTypeId, rentTypeId, specialId, shopsTypeSelectPosition, rentTypeSelectPosition, shopsSpecialSelectPosition);
            }
            dismiss();
        });
    }

    public void initData() {
        List<String> list = new ArrayList<>();

        list.add("商铺出租");
        list.add("商铺转让");
        // The order of this list must match the position-to-id mapping in whichOneRentType.
        mRentTypeAdapter.setList(list);
        getLinkMenuShopsType();
        getLinkMenuShopsFeatures();
    }

    /**
     * 获取商铺类型筛选
     */
    private void getLinkMenuShopsType() {
        PostBean bean = new PostBean();
        // The menu id is sent as a string built from the constant.
        bean.menuId = Constants.Filters.FILTER_SHOP_TYPE + "";
        RequestMethod.getInstance()
                .addSubscribe(HttpService.createService(AppApi.class).getLinkMenu(bean),
                        new BaseObserver<FilterBean>() {
                            @Override
                            public void onSuccess(FilterBean response) {
                                // A response with null data leaves the shop-type grid empty.
                                if (response.getData() != null) {
                                    mShopsAdapter.setList(response.getData());
                                }
                            }

                            // Failures are ignored, so the grid stays empty and its selection
                            // cannot resolve.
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
                                if (response.getData() != null) {
                                    mSpecialAdapter.setList(response.getData());
                                }
                            }

                            @Override
                            protected void onFailed(int code, String msg) {
                               
                            }
                        });
    }

    /**
     * The ids and positions arrive as shop type, rent type, then features, which differs from the
     * constructor's order of rent type, shop type, then features.
     */
    public interface OnChangeItemListener {
        void onChangeItem(String name, String shopsTypeId, String rentTypeId, String specialId, int shopsTypePosition, int rentTypePosition, int specialPosition);
    }
}
