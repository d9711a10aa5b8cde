/*
 * A house-type grid shown as an XPopup partial-shadow panel, three cells to a row. The chosen id,
 * name and index stay pending in public fields until confirm posts them, with the caller's type,
 * as a NewHouseTypeEB on the default EventBus. The library inflates the layout from
 * getImplLayoutId and calls onCreate, which wires the views and then starts the type request, so
 * the adapter is ready before the response arrives. The width is forced to the full screen width.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.model.HouseTypeModel;
import com.gallebex.house.model.NewHouseTypeEB;
import com.gallebex.house.ui.home.adapter.TextAdapter;

import org.greenrobot.eventbus.EventBus;

public class HouseTypePopup extends PartShadowPopupView {

    public Context mContext;
    public String HouseMainTypeId ="";
    public String name = StringUtils.getString(R.string.house_type);
    /**
     * -1 means no cell is highlighted. A position passed in becomes an id and name only after the
     * list loads.
     */
    public int selectPosition =-1;
    private TextAdapter mTextAdapter;
    private RecyclerView mRecyclerView;
    private int type;

    /**
     * Only stores values, because the views are not reached until onCreate.
     */
    public HouseTypePopup(Context context, int position, int type) {
        super(context);
        this.mContext = context;
        this.selectPosition = position;
        this.type = type;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // initData follows initView because the response callback writes into mTextAdapter.
        initView();
        initData();
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_house_type;
    }
    @Override
    protected int getMaxWidth() {
        return  ScreenUtils.getScreenWidth();
    }
    @Override
    protected int getPopupWidth() {
        LogUtils.e("xxxxx ScreenUtils.getScreenWidth()"+ ScreenUtils.getScreenWidth());
        return  ScreenUtils.getScreenWidth();
    }

    public void initView() {
        mRecyclerView = findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(),3));
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.dp_12), 3));

        mTextAdapter = new TextAdapter();
        mRecyclerView.setAdapter(mTextAdapter);
        // The highlight is seeded from the constructor position before any data exists.
        mTextAdapter.clickView(selectPosition);
        mTextAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Concatenating with an empty string turns typeId into text for the event.
                HouseMainTypeId = ""+mTextAdapter.getData().get(position).typeId ;
                name =mTextAdapter.getData().get(position).name ;
                mTextAdapter.clickView(position);
                selectPosition = position;
            }
        });
        // Cancel resets the pending choice and clears the highlight, but the panel stays open.
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            HouseMainTypeId ="";
            selectPosition =-1;
            name = StringUtils.getString(R.string.house_type);
            mTextAdapter.clickView(-1);
        });
        // Confirm posts even when nothing is chosen, sending an empty id and -1, then dismisses.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            NewHouseTypeEB eb = new NewHouseTypeEB();
            eb.eventString=HouseMainTypeId;
            eb.selectPosition = selectPosition;
            eb.name = name;
            eb.type = type;
            EventBus.getDefault().post(eb);
            dismiss();
        });
    }

    public void initData() {
        // Requests the types with the argument "0"; if the request fails, the grid stays empty.
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).gethousemaintype("0"), new BaseObserver<HouseTypeModel>() {
            @Override
            public void onSuccess(HouseTypeModel response) {
                LogUtils.e("xxxxx response.getData().response"+response.response);
                mTextAdapter.setList(response.response);
                // The id and name are filled from the initial position only if no cell has been
                // tapped yet and the index is in range. With five types loaded, position 2 picks
                // the third type, while position 7 is ignored.
                if (HouseMainTypeId.isEmpty() && selectPosition >= 0 && selectPosition < mTextAdapter.getData().size()) {
                    HouseMainTypeId = ""+mTextAdapter.getData().get(selectPosition).typeId ;
                    name =mTextAdapter.getData().get(selectPosition).name ;
                }
            }

            @Override
            protected void onFailed(int code, String message) {

            }
        });
    }
}
