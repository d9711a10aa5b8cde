/*
 * A drop-down grid of house types loaded from the server, three to a row, whose selection is only
 * reported on confirm. Tapping a cell stores its type id, name and index in the public fields.
 * Cancel clears them, and confirm packs them with the caller's type into a NewHouseTypeEB for the
 * listener, then dismisses. The constructor wires the views and then starts the request, so the
 * adapter exists before the response; show() sizes the popup and places it under an anchor.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.model.HouseTypeModel;
import com.gallebex.house.model.NewHouseTypeEB;
import com.gallebex.house.ui.home.adapter.TextAdapter;

public class HouseTypePop extends PopupWindow {

    public Context mContext;
    /**
     * Empty means no type is chosen; confirm sends it as it stands.
     */
    public String HouseMainTypeId ="";
    public String name = StringUtils.getString(R.string.house_type);
    /**
     * -1 means no cell is highlighted. A position passed in becomes an id and name only after the
     * list loads.
     */
    public int selectPosition =-1;
    private TextAdapter mTextAdapter;
    private RecyclerView mRecyclerView;
    private final OnClickListener onClickListener;
    private int type;

    public HouseTypePop(Context context, int position, int type, OnClickListener onClickListener) {
        super(context);
        this.mContext = context;
        this.selectPosition = position;
        this.type = type;
        this.onClickListener = onClickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_house_type, null);
        setContentView(view);
        initView(view);
        initData();
    }

    public void show(View view) {
        // Deferred with post so the anchor's rect reflects its laid-out position. The height runs
        // from the anchor's bottom edge to the bottom of the display.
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
        view.findViewById(R.id.popup_view).setOnClickListener(v -> dismiss());
        mRecyclerView = view.findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(),3));
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration((int) view.getResources().getDimension(R.dimen.dp_12), 3));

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
        // Cancel resets the pending choice and clears the highlight, but the popup stays open.
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            HouseMainTypeId ="";
            selectPosition =-1;
            name = StringUtils.getString(R.string.house_type);
            mTextAdapter.clickView(-1);
        });
        // Confirm reports even when nothing is chosen, sending an empty id and -1. A null listener
        // only skips the report.
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            NewHouseTypeEB eb = new NewHouseTypeEB();
            eb.eventString=HouseMainTypeId;
            eb.selectPosition = selectPosition;
            eb.name = name;
            eb.type = type;
            if (onClickListener!=null){
                onClickListener.callBack(eb);
            }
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

    public interface OnClickListener {
        void callBack(NewHouseTypeEB area);
    }
}
