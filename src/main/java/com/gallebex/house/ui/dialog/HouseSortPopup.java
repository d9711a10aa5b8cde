/*
 * The same four-option sort list, shown as an XPopup partial-shadow panel. It reports the choice
 * by posting a NewHouseSortEB on the default EventBus instead of calling a listener. The library
 * takes the layout from getImplLayoutId and calls onCreate, where the list is built, and both
 * width overrides force the panel to the full screen width. Tapping a row highlights it, posts the
 * event and dismisses.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.leo.library.base.ActivityManager;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.gallebex.house.R;
import com.gallebex.house.model.NewHouseSortEB;
import com.gallebex.house.ui.home.adapter.PriceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HouseSortPopup extends PartShadowPopupView {
    public Context mContext;
    private PriceAdapter mTextAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The initial highlighted row, applied once in initView.
     */
    private  int selectPosition;
    public HouseSortPopup( Context context ,int position) {
        super(context);
        mContext= context;
        selectPosition = position;
    }



    @Override
    protected void onCreate() {
        // initView runs here, after the library has created the content, so its findViewById call
        // can find the list.
        super.onCreate();
       initView();
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_house_sort;
    }
    @Override
    protected int getMaxWidth() {
        return  ScreenUtils.getScreenWidth();
    }
    @Override
    protected int getPopupWidth() {
        // Logs the screen width every time the library asks for the popup width.
        LogUtils.e("xxxxx ScreenUtils.getScreenWidth()"+ ScreenUtils.getScreenWidth());
        return  ScreenUtils.getScreenWidth();
    }

    public void initView() {
        List<String> list = new ArrayList<>();

        // The order of these rows sets the positions that the click handler maps to codes.
        list.add(StringUtils.getString(R.string.default_sort));
        list.add(StringUtils.getString(R.string.average_price_low_high));
        list.add(StringUtils.getString(R.string.average_price_high_low));
        list.add(StringUtils.getString(R.string.recent_opening));
        mRecyclerView = findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity(), LinearLayoutManager.VERTICAL, false));
        mTextAdapter = new PriceAdapter();
        mRecyclerView.setAdapter(mTextAdapter);
        mTextAdapter.clickView(selectPosition);
        mTextAdapter.setList(list);
        mTextAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                mTextAdapter.clickView(position);
                NewHouseSortEB eb =new NewHouseSortEB();
                // map the selected row to its sort code
                if (position==0){
                    eb.eventString = "0";
                }
                if (position==1){
                    // Rows 0 to 3 send "0", "5", "6" and "7"; any other index leaves eventString
                    // untouched by this handler.
                    eb.eventString = "5";
                }
                if (position==2){
                    eb.eventString = "6";
                }
                if (position==3){
                    eb.eventString = "7";
                }
                eb.selectPosition =position;
                // Only subscribers registered for NewHouseSortEB see the choice; the popup keeps
                // no record of it after dismissing.
                EventBus.getDefault().post(eb);
                dismiss();
            }
        });
    }
}
