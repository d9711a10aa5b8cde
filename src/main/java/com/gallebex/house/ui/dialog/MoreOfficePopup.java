/*
 * Builds the same office filter panel as an XPopup PartShadowPopupView: two three-column grids of
 * office types and office features loaded from getLinkMenu, with reset and confirm buttons. The
 * constructor only stores the preset positions and the listener. The library inflates
 * popup_shops_more from getImplLayoutId and then calls onCreate, where the grids, buttons and
 * requests are set up. Taps update the stored position and result for each grid. Confirm reports
 * ids, a count label and positions to the listener, then dismisses.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;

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

public class MoreOfficePopup extends PartShadowPopupView {

    private Context mContext;
    private String name = StringUtils.getString(R.string.second_hand_more);
    private DecorationAdapter mShopsAdapter;
    private DecorationAdapter mSpecialAdapter;
    private AreaAdapter mRentTypeAdapter;
    /**
     * -1 marks no choice; values come in from the constructor and leave through the listener.
     */
    private int shopsTypeSelectPosition = -1;//写字楼类型
    private int shopsSpecialSelectPosition = -1; //写字楼特点
    /**
     * Null until a position is resolved against a loaded list; only reset clears them.
     */
    private FilterModel shopsTypeResult = null;//写字楼类型
    private FilterModel specialResult = null; //写字楼特点
    private final MoreOfficePopup.OnChangeItemListener onChangeItemListener;

    public MoreOfficePopup(Context context, int shopsTypeSelectPosition, int shopsSpecialSelectPosition,
                           OnChangeItemListener listener) {
        super(context);
        mContext = context;
        // No views exist yet, so every findViewById call has to wait for onCreate.
        this.shopsTypeSelectPosition = shopsTypeSelectPosition;
        this.shopsSpecialSelectPosition = shopsSpecialSelectPosition;
        this.onChangeItemListener = listener;
    }

    @Override
    protected int getPopupWidth() {
        // Width and max width both equal the screen width, so the panel spans the full screen.
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_shops_more;
    }

    @Override
    protected void onCreate() {
        // The superclass runs first so the layout exists. The grid setups then create the adapters
        // that initView's handlers and initData's callbacks use, so this order must stay.
        super.onCreate();
        initShopsTypeView();
        initShopsSpecialView();
        initAreaView();
        initView();
        initData();
    }

    public void initAreaView() {
        ((RecyclerView) findViewById(R.id.rv_area)).setVisibility(GONE);
    }

    private void whichOneShopsType(int position) {
        // Positions outside the current list, such as -1 or any position while the list is still
        // empty, keep the previous result.
        if ((position >= 0) && (position < mShopsAdapter.getItemCount())) {
            shopsTypeResult = mShopsAdapter.getItem(position);
        }
    }

    private void whichOneShopsSpecial(int position) {
        if ((position >= 0) && (position < mSpecialAdapter.getItemCount())) {
            specialResult = mSpecialAdapter.getItem(position);
        }
    }

    public void initShopsTypeView() {
        RecyclerView rv_shopsType = findViewById(R.id.rv_shops_type);
        // Three columns, matched by the column count given to the spacing decoration.
        rv_shopsType.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        rv_shopsType.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.dp_12), 3));
        mShopsAdapter = new DecorationAdapter();
        rv_shopsType.setAdapter(mShopsAdapter);
        // The preset position reaches the adapter before its list is loaded.
        mShopsAdapter.clickView(shopsTypeSelectPosition);
        mShopsAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mShopsAdapter.clickView(position);
            shopsTypeSelectPosition = position;
            whichOneShopsType(position);
        });
    }

    public void initShopsSpecialView() {
        RecyclerView rv_shopsSpecial = findViewById(R.id.rv_shops_special);
        rv_shopsSpecial.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        rv_shopsSpecial.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.dp_12), 3));
        mSpecialAdapter = new DecorationAdapter();
        rv_shopsSpecial.setAdapter(mSpecialAdapter);
        mSpecialAdapter.clickView(shopsSpecialSelectPosition);
        mSpecialAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mSpecialAdapter.clickView(position);
            shopsSpecialSelectPosition = position;
            whichOneShopsSpecial(position);
        });
    }

    private void initView() {
        // Hides the rent-type label that popup_shops_more contains.
        findViewById(R.id.tv_rentType).setVisibility(GONE);
        findViewById(R.id.iv_reset).setOnClickListener(v ->
        {
            // Reset changes only local state; the listener is not called until confirm.
            mShopsAdapter.clickView(-1);
            mSpecialAdapter.clickView(-1);
            shopsTypeSelectPosition = -1;
            shopsSpecialSelectPosition = -1;
            shopsTypeResult = null;
            specialResult = null;
        });
        findViewById(R.id.iv_ok).setOnClickListener(v ->
        {
            // Resolves preset positions that were never tapped, now that the lists may have
            // loaded; a position beyond an unloaded list leaves the result null.
            whichOneShopsType(shopsTypeSelectPosition);
            whichOneShopsSpecial(shopsSpecialSelectPosition);
            List<FilterModel> selectedFilterList = new ArrayList<>();
            // Categories with no choice go out as empty ids.
            String shopsTypeId = "";
            String shopsSpecialId = "";
            if (shopsTypeResult != null) {
                selectedFilterList.add(shopsTypeResult);
                shopsTypeId = shopsTypeResult.getId();
            }
            if (specialResult != null) {
                selectedFilterList.add(specialResult);
                shopsSpecialId = specialResult.getId();
            }
            // No choice gives the default more string, one gives 筛选(1), and both give 筛选(2).
            if (selectedFilterList.isEmpty()) {
                name = StringUtils.getString(R.string.second_hand_more);
            } else {
                name = "筛选(" + selectedFilterList.size() + ")";
            }
            if (onChangeItemListener != null)
                onChangeItemListener.onChangeItem(name, shopsTypeId, shopsSpecialId, shopsTypeSelectPosition, shopsSpecialSelectPosition);
            dismiss();
        });
    }

    public void initData() {
        getLinkMenuShopsType();
        getLinkMenuShopsFeatures();
    }

    /**
     * 获取写字楼类型
     */
    private void getLinkMenuShopsType() {
        PostBean postBean = new PostBean();
        postBean.menuId = "" + Constants.Filters.FILTER_OFFICE_BUILDING_TYPE;
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).getLinkMenu(postBean),
                new BaseObserver<FilterBean>() {
                    @Override
                    public void onSuccess(FilterBean data) {
                        // A null payload leaves the list as it is, and a failure is ignored, so
                        // the grid stays empty if its only load fails.
                        if (data.getData() != null)
                            mShopsAdapter.setList(data.getData());
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                    }
                });
    }

    /**
     * 获取写字楼特点
     */
    private void getLinkMenuShopsFeatures() {
        PostBean postBean = new PostBean();
        postBean.menuId = "" + Constants.Filters.FILTER_OFFICE_BUILDING_FEATURES;
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).getLinkMenu(postBean),
                new BaseObserver<FilterBean>() {
                    @Override
                    public void onSuccess(FilterBean data) {
                        // Same handling for the features grid; the order of the two responses does
                        // not matter.
                        if (data.getData() != null)
                            mSpecialAdapter.setList(data.getData());
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                    }
                });
    }

    private void whichOneRentType(int position) {
    }

    /**
     * Called only from the confirm handler.
     */
    public interface OnChangeItemListener {
        void onChangeItem(String name, String shopsTypeId, String shopsSpecialId, int shopsTypePosition, int shopsSpecialPosition);
    }
}
