/*
 * Offers a room-count filter as a plain PopupWindow dropped below an anchor view. The constructor
 * inflates the layout and wires the grid and buttons. It then loads the six fixed labels and
 * derives HouseMainTypeId and name from the caller's selectPosition. Grid taps only update those
 * fields, and the reset button restores the defaults. The confirm button packs the fields into a
 * NewHouseTypeEB, calls the listener and dismisses, while the close button dismisses without
 * reporting. show sizes and positions the window later.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.gallebex.house.R;
import com.gallebex.house.model.NewHouseTypeEB;
import com.gallebex.house.ui.home.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

public class SecondHouseTypePop extends PopupWindow {

    public Context mContext;
    public String HouseMainTypeId = "";
    public String name = StringUtils.getString(R.string.house_type);
    public int selectPosition = -1;
    private RecyclerView mRecyclerView;
    private AreaAdapter mTextAdapter;
    private int type;
    private final OnClickListener onClickListener;


    public SecondHouseTypePop(Context context, int selectPosition, int type, OnClickListener onClickListener) {
        super(context);
        mContext = context;
        this.selectPosition = selectPosition;
        this.type = type;
        this.onClickListener = onClickListener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_second_house_type, null);
        setContentView(contentView);
        // initView must run before initData, which fills the adapter created there.
        initView(contentView);
        initData();
    }

    public void show(View view) {
        // Posted so the anchor is laid out before its bounds are read.
        view.post(() -> {
            Rect frame = new Rect();
            view.getGlobalVisibleRect(frame);
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int height = manager.getDefaultDisplay().getHeight();
            int width = manager.getDefaultDisplay().getWidth();
            // Fills the area below the anchor: a 1920 px display with the anchor's bottom at 400
            // px gives a window 1520 px high.
            setHeight(height - frame.bottom);
            setWidth(width);
            setOutsideTouchable(true);
            // Alpha 50 out of 255 gives a faint dark tint behind the grid.
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(view, 0, 0);
        });
    }


    public void initView(View view) {
        // Dismisses without calling the listener; changes made by taps stay in this instance's
        // fields.
        view.findViewById(R.id.pop_close).setOnClickListener(v -> dismiss());
        mRecyclerView = view.findViewById(R.id.popup_type_rv);
        mRecyclerView.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration((int) view.getResources().getDimension(R.dimen.dp_12), 3));
        mTextAdapter = new AreaAdapter();
        mRecyclerView.setAdapter(mTextAdapter);
        // Highlights the caller's selection before the labels are loaded.
        mTextAdapter.clickView(selectPosition);
        mTextAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The id is the position plus one, so position 0 gives "1".
                HouseMainTypeId = (position + 1) + "";
                name = mTextAdapter.getData().get(position);
                mTextAdapter.clickView(position);
                selectPosition = position;
            }
        });

        // Reset keeps the window open; confirming afterwards sends an empty id, an empty
        // eventStringB and -1.
        view.findViewById(R.id.app_confirm_tv).setOnClickListener(v -> {
            HouseMainTypeId = "";
            selectPosition = -1;
            name = StringUtils.getString(R.string.house_type);
            mTextAdapter.clickView(selectPosition);
        });

        view.findViewById(R.id.pop_sure).setOnClickListener(v -> {
            NewHouseTypeEB eb = new NewHouseTypeEB();
            eb.eventString = HouseMainTypeId;
            // For position 3, eventStringB is "4" followed by the fourth label without its first
            // character; position 5 is the exception and uses 5.
            if (selectPosition >= 0) {
                // The last entry keeps its index as the room count
                if (selectPosition + 1 == 6) {
                    eb.eventStringB = (selectPosition) + name.substring(1);
                } else {
                    eb.eventStringB = (selectPosition + 1) + name.substring(1);
                }
            } else {
                eb.eventStringB = "";
            }

            eb.selectPosition = selectPosition;
            eb.name = name;
            eb.type = type;
            if (onClickListener != null) {
                onClickListener.callBack(eb);
            }
            dismiss();
        });
    }

    public void initData() {
        List<String> list = new ArrayList<>();
        list.add("一室");
        list.add("二室");
        list.add("三室");
        list.add("四室");
        list.add("五室");
        list.add("五室以上");
        mTextAdapter.setList(list);
        // Only a valid index restores the id and the name; -1 or a larger value leaves the
        // defaults.
        if (selectPosition >= 0 && selectPosition < list.size()) {
            HouseMainTypeId = (selectPosition + 1) + "";
            name = list.get(selectPosition);
        }
    }


    public interface OnClickListener {
        void callBack(NewHouseTypeEB eventSetPrice);
    }

}
