/*
 * Shows a drop-down filter panel for office listings as a plain PopupWindow, with two three-column
 * grids: office types and office features, both filled from the getLinkMenu service. The
 * constructor inflates popup_shops_more, builds both grids with the positions the caller passes
 * in, hides the area grid and rent-type label, wires the reset and confirm buttons, then starts
 * both requests. The adapters must exist before the button handlers or the responses touch them.
 * Grid taps update the stored positions and results. Confirm turns them into ids, a count label
 * and positions, hands these to the listener and closes the panel.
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

public class MoreOfficePop extends PopupWindow {
    private Context mContext;
    private String name = StringUtils.getString(R.string.second_hand_more);
    private DecorationAdapter mShopsAdapter;
    private DecorationAdapter mSpecialAdapter;
    private AreaAdapter mRentTypeAdapter;
    /**
     * Positions are -1 when nothing is chosen; they come in from the caller and go back out
     * through the listener, so a reopened panel can restore the last choice.
     */
    private int shopsTypeSelectPosition = -1;//写字楼类型
    private int shopsSpecialSelectPosition = -1; //写字楼特点
    /**
     * Results stay null until a position is resolved against a loaded list, and only reset sets
     * them back to null.
     */
    private FilterModel shopsTypeResult = null;//写字楼类型
    private FilterModel specialResult = null; //写字楼特点
    private final MoreOfficePop.OnChangeItemListener onChangeItemListener;

    public MoreOfficePop(Context context, int shopsTypeSelectPosition, int shopsSpecialSelectPosition,
                         OnChangeItemListener listener) {
        super(context);
        mContext = context;
        this.shopsTypeSelectPosition = shopsTypeSelectPosition;
        this.shopsSpecialSelectPosition = shopsSpecialSelectPosition;
        this.onChangeItemListener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_shops_more, null);
        setContentView(contentView);
        // Both grid setups must run before initView and initData, since the button handlers and
        // network callbacks use the adapters they create.
        initShopsTypeView(contentView);
        initShopsSpecialView(contentView);
        initAreaView(contentView);
        initView(contentView);
        initData();
    }

    public void show(View view) {
        // Posting defers the measurement until the anchor has been laid out, so
        // getGlobalVisibleRect returns its real screen bounds.
        view.post(() -> {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int mScreenHeight = wm.getDefaultDisplay().getHeight();
            int mScreenWidth = wm.getDefaultDisplay().getWidth();
            // The panel fills the screen below the anchor: with a 1920-pixel-high display and an
            // anchor whose bottom edge is at 400, the height is 1520.
            setHeight(mScreenHeight - rect.bottom);
            setWidth(mScreenWidth);
            // Outside touches together with a background drawable let a tap outside dismiss the
            // window, and the translucent grey dims the content under the panel.
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(view, 0, 0);
        });
    }

    /**
     * The close icon dismisses without reporting anything, so choices made since the last confirm
     * are not sent to the listener.
     */
    public void initAreaView(View view) {
        (view.findViewById(R.id.iv_area_more)).setOnClickListener(v -> dismiss());
        ((RecyclerView) view.findViewById(R.id.rv_area)).setVisibility(View.GONE);
    }

    private void whichOneShopsType(int position) {
        // Out-of-range positions, such as -1 or any position while the list is still empty before
        // its response arrives, leave the previous result unchanged.
        if ((position >= 0) && (position < mShopsAdapter.getItemCount())) {
            shopsTypeResult = mShopsAdapter.getItem(position);
        }
    }

    private void whichOneShopsSpecial(int position) {
        if ((position >= 0) && (position < mSpecialAdapter.getItemCount())) {
            specialResult = mSpecialAdapter.getItem(position);
        }
    }

    public void initShopsTypeView(View view) {
        RecyclerView rv_shopsType = view.findViewById(R.id.rv_shops_type);
        // Three columns, matched by the column count given to the spacing decoration.
        rv_shopsType.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        rv_shopsType.addItemDecoration(new RecyclerItemDecoration((int) mContext.getResources().getDimension(R.dimen.dp_12), 3));
        mShopsAdapter = new DecorationAdapter();
        rv_shopsType.setAdapter(mShopsAdapter);
        // The caller's preset position reaches the adapter before its list has been loaded.
        mShopsAdapter.clickView(shopsTypeSelectPosition);
        mShopsAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mShopsAdapter.clickView(position);
            shopsTypeSelectPosition = position;
            whichOneShopsType(position);
        });
    }

    public void initShopsSpecialView(View view) {
        RecyclerView rv_shopsSpecial = view.findViewById(R.id.rv_shops_special);
        rv_shopsSpecial.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        rv_shopsSpecial.addItemDecoration(new RecyclerItemDecoration((int) mContext.getResources().getDimension(R.dimen.dp_12), 3));
        mSpecialAdapter = new DecorationAdapter();
        rv_shopsSpecial.setAdapter(mSpecialAdapter);
        mSpecialAdapter.clickView(shopsSpecialSelectPosition);
        mSpecialAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mSpecialAdapter.clickView(position);
            shopsSpecialSelectPosition = position;
            whichOneShopsSpecial(position);
        });
    }

    private void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_rentType)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_shopsType)).setText("写字楼类型");
        view.findViewById(R.id.iv_reset).setOnClickListener(v ->
        {
            // Reset changes only this panel's state; the caller hears nothing until confirm.
            mShopsAdapter.clickView(-1);
            mSpecialAdapter.clickView(-1);
            shopsTypeSelectPosition = -1;
            shopsSpecialSelectPosition = -1;
            shopsTypeResult = null;
            specialResult = null;
        });
        view.findViewById(R.id.iv_ok).setOnClickListener(v ->
        {
            // Re-resolving covers preset positions that were never tapped. For example, a preset 2
            // with a five-item list that has since loaded yields item 2, while an unloaded list
            // keeps the result null.
            whichOneShopsType(shopsTypeSelectPosition);
            whichOneShopsSpecial(shopsSpecialSelectPosition);
            List<FilterModel> selectedFilterList = new ArrayList<>();
            // Categories with no choice are reported as empty ids.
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
            if (selectedFilterList.isEmpty()) {
                name = StringUtils.getString(R.string.second_hand_more);
            } else {
                // With both categories chosen the label reads 筛选(2), with one it reads 筛选(1), and
                // with none it falls back to the default more string.
                name = "筛选(" + selectedFilterList.size() + ")";
            }
            // The raw positions go back too, -1 for none, so the caller can pass them to a new
            // panel.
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
        // menuId is sent as the string form of the office-type filter constant.
        postBean.menuId = "" + Constants.Filters.FILTER_OFFICE_BUILDING_TYPE;
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).getLinkMenu(postBean),
                new BaseObserver<FilterBean>() {
                    @Override
                    public void onSuccess(FilterBean data) {
                        // A null payload keeps the current list, otherwise the response replaces
                        // the whole list; onFailed does nothing, so the grid keeps what it held.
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
                        // The feature request is handled the same way; the two requests are
                        // independent and may finish in either order.
                        if (data.getData() != null)
                            mSpecialAdapter.setList(data.getData());
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                    }
                });
    }

    /**
     * Called only from the confirm handler; closing or tapping outside does not call it.
     */
    public interface OnChangeItemListener {
        void onChangeItem(String name, String shopsTypeId, String shopsSpecialId, int shopsTypePosition, int shopsSpecialPosition);
    }
}
