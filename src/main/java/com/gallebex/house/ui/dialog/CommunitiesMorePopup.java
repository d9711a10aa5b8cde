/*
 * A full-width partial-shadow popup for picking a property type from a server-loaded grid and one
 * of four sort orders. It posts the result as a SecondHandCommunitiesEB on the default EventBus.
 * The constructor only stores the preselected positions. Views are looked up and wired in
 * onCreate, which runs after the layout from getImplLayoutId is inflated, so the grids and buttons
 * exist only from then on. Taps store positions; save re-derives the ids, builds a label counting
 * the active filters, posts the event and dismisses.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;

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
import com.gallebex.house.model.PostBean;
import com.gallebex.house.model.SecondHandCommunitiesEB;
import com.gallebex.house.ui.home.adapter.AreaAdapter;
import com.gallebex.house.ui.secondhand.adapters.DecorationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommunitiesMorePopup extends PartShadowPopupView {
    
    private DecorationAdapter mTypeAdapter;

    private AreaAdapter mSortAdapter;

    public String name = StringUtils.getString(R.string.second_hand_more);

    public int typeSelectPosition = 0;
    public int sortSelectPosition = 0;

    public String typeId = "";
    public String sortId = "";

    public Context mContext;

    /**
     * No views exist yet, so only the positions are kept here. A position of -1 preselects
     * nothing.
     */
    public CommunitiesMorePopup(Context context, int typeSelectPosition, int sortSelectPosition) {
        super(context);
        this.mContext = context;
        this.typeSelectPosition = typeSelectPosition;
        this.sortSelectPosition = sortSelectPosition;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_communities_more;
    }

    /**
     * Both grids need their adapters before initData fills the sort list and starts the type
     * request.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        initCharacteristicView();
        initAreaView();
        initView();
        initData();
    }

    /**
     * The max width and the actual width are both the screen width, so the panel spans edge to
     * edge.
     */
    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public void initAreaView() {
        final RecyclerView mRvArea = findViewById(R.id.mRvArea);
        mRvArea.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 2));
        mRvArea.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.dp_12), 2));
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
        // Position 0 becomes sortId "1"; -1 from reset leaves sortId as it is.
        if (sortSelectPosition >= 0) {
            sortId = (sortSelectPosition + 1) + "";
        }
    }

    private void whichOneType(int typeSelectPosition) {
        // Guards against a type list that has not loaded yet and against -1; in both cases typeId
        // keeps its prior value.
        if (typeSelectPosition >= 0 && typeSelectPosition < mTypeAdapter.getItemCount()) {
            typeId = mTypeAdapter.getItem(typeSelectPosition).getId();
        }
    }

    public void initCharacteristicView() {
        final RecyclerView mRvCharacteristic = findViewById(R.id.mRvCharacteristic);
        mRvCharacteristic.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        mRvCharacteristic.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.dp_12), 3));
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
     * Reset clears only local state; subscribers hear nothing until save.
     */
    private void initView() {
        View mTvReset = findViewById(R.id.mTvReset);
        mTvReset.setOnClickListener(v -> {
            mTypeAdapter.clickView(-1);
            mSortAdapter.clickView(-1);
            typeId = "";
            sortId = "";
            sortSelectPosition = -1;
            typeSelectPosition = -1;
        });

        View mTvSave = findViewById(R.id.mTvSave);
        mTvSave.setOnClickListener(v -> {
            // Recomputed so that a preselected cell that was never tapped still produces its id.
            whichOneSort(sortSelectPosition);
            whichOneType(typeSelectPosition);

            SecondHandCommunitiesEB eb = new SecondHandCommunitiesEB();
            eb.typeId = typeId;
            eb.sortId = sortId;
            eb.typePosition = typeSelectPosition;
            eb.sortPosition = sortSelectPosition;
            // No filter gives the no_limit text, both filters give count 2, and exactly one gives
            // count 1.
            if (StringUtils.isEmpty(typeId) && StringUtils.isEmpty(sortId)) {
                eb.name = StringUtils.getString(R.string.no_limit);
            } else if (!StringUtils.isEmpty(typeId) && !StringUtils.isEmpty(sortId)) {
                eb.name = "筛选(2)";
            } else {
                eb.name = "筛选(1)";
            }

            // This is a plain post, not a sticky one, so only subscribers registered at this
            // moment receive the choice.
            EventBus.getDefault().post(eb);

            dismiss();
        });
    }

    /**
     * The list order fixes the sort ids 1 to 4.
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
     * Loads the type grid. Failures are ignored, and a null data list leaves the grid unchanged.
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
}
