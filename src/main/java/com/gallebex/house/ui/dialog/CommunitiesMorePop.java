/*
 * A drop-down filter panel with two grids: one of property types loaded from the server and one of
 * four fixed sort orders. It turns the picked cells into ids and hands them to the caller in a
 * SecondHandCommunitiesEB. The constructor inflates the layout and wires the type grid, the sort
 * grid and the buttons before initData runs, because initData fills adapters that those steps
 * create. Taps only record positions. On save the ids are derived again, the event goes to the
 * OnClickListener and the window closes.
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
import com.gallebex.house.model.PostBean;
import com.gallebex.house.model.SecondHandCommunitiesEB;
import com.gallebex.house.ui.home.adapter.AreaAdapter;
import com.gallebex.house.ui.secondhand.adapters.DecorationAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommunitiesMorePop extends PopupWindow {

    private DecorationAdapter mTypeAdapter;

    private AreaAdapter mSortAdapter;

    private final OnClickListener onClickListener;

    /**
     * Starts as the second_hand_more string; no code in this class changes it.
     */
    public String name = StringUtils.getString(R.string.second_hand_more);

    /**
     * Selected cell in each grid. After reset both are -1, and whichOneType and whichOneSort then
     * leave the ids as they are.
     */
    public int typeSelectPosition = 0;
    public int sortSelectPosition = 0;

    /**
     * Server id of the chosen type and the 1-based sort number as text; an empty string means that
     * filter is off.
     */
    public String typeId = "";
    public String sortId = "";

    public Context mContext;

    /**
     * Builds the whole view at once. The type list arrives later from the network, so until then
     * the type grid has no items.
     */
    public CommunitiesMorePop(Context mContext, int typeSelectPosition, int sortSelectPosition, OnClickListener onClickListener) {
        super(mContext);
        this.mContext = mContext;
        this.typeSelectPosition = typeSelectPosition;
        this.sortSelectPosition = sortSelectPosition;
        this.onClickListener = onClickListener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_communities_more, null);
        setContentView(view);
        initCharacteristicView(view);
        initAreaView(view);
        initView(view);
        initData();
    }

    /**
     * Sizing waits for view.post so the anchor has been laid out and its on-screen bounds are
     * valid. The window spans the full width and the space below the anchor: on a display 2000 px
     * tall with the anchor's bottom at 400, the height is 1600.
     */
    public void show(View view) {
        view.post(() -> {
            Rect anchorRect = new Rect();
            view.getGlobalVisibleRect(anchorRect);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int height = wm.getDefaultDisplay().getHeight();
            int wid = wm.getDefaultDisplay().getWidth();
            setHeight(height - anchorRect.bottom);
            setWidth(wid);
            setOutsideTouchable(true);
            // A translucent grey (alpha 50 of 255) fills the window area around the panel content.
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(view, 0, 0);
        });
    }

    /**
     * Binds the dismiss area and the two-column sort grid. A tap highlights the cell, stores its
     * position and derives sortId.
     */
    public void initAreaView(View view) {
        final View dismissView = view.findViewById(R.id.pop_dismiss);
        dismissView.setOnClickListener(v -> dismiss());
        final RecyclerView mRvArea = view.findViewById(R.id.mRvArea);
        mRvArea.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 2));
        mRvArea.addItemDecoration(new RecyclerItemDecoration((int) view.getResources().getDimension(R.dimen.dp_12), 2));
        mRvArea.setAdapter(mSortAdapter = new AreaAdapter());
        mSortAdapter.clickView(sortSelectPosition);
        mSortAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mSortAdapter.clickView(position);
            sortSelectPosition = position;
            whichOneSort(position);
        });
        if (!sortId.isEmpty()) {
            whichOneSort(sortSelectPosition);
        }
    }

    // the sort id is the 1-based position of the selected sort option
    private void whichOneSort(int sortSelectPosition) {
        // Negative positions, such as -1 after reset, leave sortId unchanged; position 2 gives
        // sortId "3".
        if (sortSelectPosition >= 0) {
            sortId = (sortSelectPosition + 1) + "";
        }
    }

    private void whichOneType(int typeSelectPosition) {
        // The bounds check covers a grid that is still empty before the type list loads, and -1
        // after reset. In both cases typeId keeps its previous value, so saving early reports no
        // type.
        if (typeSelectPosition >= 0 && typeSelectPosition < mTypeAdapter.getItemCount()) {
            typeId = mTypeAdapter.getItem(typeSelectPosition).getId();
        }
    }

    public void initCharacteristicView(View view) {
        final RecyclerView mRvCharacteristic = view.findViewById(R.id.mRvCharacteristic);
        mRvCharacteristic.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        mRvCharacteristic.addItemDecoration(new RecyclerItemDecoration((int) view.getResources().getDimension(R.dimen.dp_12), 3));
        mRvCharacteristic.setAdapter(mTypeAdapter = new DecorationAdapter());
        mTypeAdapter.clickView(typeSelectPosition);
        mTypeAdapter.setOnItemClickListener((adapter1, view1, position) -> {
            mTypeAdapter.clickView(position);
            typeSelectPosition = position;
            whichOneType(position);
        });
        if (!typeId.isEmpty()) {
            whichOneType(typeSelectPosition);
        }
    }

    /**
     * Reset only clears local state and highlights; nothing reaches the caller until save.
     */
    private void initView(View view) {
        View mTvReset = view.findViewById(R.id.mTvReset);
        mTvReset.setOnClickListener(v -> {
            mTypeAdapter.clickView(-1);
            mSortAdapter.clickView(-1);
            typeId = "";
            sortId = "";
            sortSelectPosition = -1;
            typeSelectPosition = -1;
        });

        View mTvSave = view.findViewById(R.id.mTvSave);
        mTvSave.setOnClickListener(v -> {
            // The ids are recomputed from the positions so that a preselected cell that was never
            // tapped still yields an id, provided the type list has loaded by then.
            whichOneSort(sortSelectPosition);
            whichOneType(typeSelectPosition);

            SecondHandCommunitiesEB eb = new SecondHandCommunitiesEB();
            eb.typeId = typeId;
            eb.sortId = sortId;
            eb.typePosition = typeSelectPosition;
            eb.sortPosition = sortSelectPosition;
            // The label counts active filters: none gives the no_limit text, both give count 2,
            // and exactly one gives count 1. For example, typeId "5" with sortId "" yields the
            // count-1 label.
            if (StringUtils.isEmpty(typeId) && StringUtils.isEmpty(sortId)) {
                eb.name = StringUtils.getString(R.string.no_limit);
            } else if (!StringUtils.isEmpty(typeId) && !StringUtils.isEmpty(sortId)) {
                eb.name = "筛选(2)";
            } else {
                eb.name = "筛选(1)";
            }

            if (null != onClickListener) {
                onClickListener.callBack(eb);
            }

            dismiss();
        });
    }

    /**
     * The order of these four labels defines the 1-based sortId, so reordering them changes what
     * each id means.
     */
    public void initData() {
        List<String> data = new ArrayList<>();
        data.add("均价从低到高");
        data.add("均价从高到低");
        data.add("热门从低到高");
        data.add("热门从高到低");
        mSortAdapter.setList(data);

        getLinkMenu();
    }

    /**
     * Requests the type menu. On success the type grid gets the returned items; a null data list
     * leaves the grid as it was, and failures are ignored.
     */
    private void getLinkMenu() {
        PostBean postBean = new PostBean();
        postBean.menuId = Constants.Filters.FILTER_SECOND_HAND_TYPE + "";
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getLinkMenu(postBean), new BaseObserver<FilterBean>() {
            @Override
            protected void onFailed(int code, String errorMsg) {
            }

            @Override
            public void onSuccess(FilterBean t) {
                if (t.getData() != null) {
                    mTypeAdapter.setList(t.getData());
                }
            }
        });
    }


    /**
     * Receives the saved filter. It may be null, in which case save only closes the window.
     */
    public interface OnClickListener {
        void callBack(SecondHandCommunitiesEB eb);
    }
}
