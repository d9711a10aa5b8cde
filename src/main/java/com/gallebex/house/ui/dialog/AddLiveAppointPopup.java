/*
 * Full-width bottom sheet with two buttons that both ask ActivityManager to finish the activity
 * registered under LiveAddActivity's class name. The first button stops there and leaves whatever
 * screen lies beneath. The second then starts a new LiveAddActivity from the stored context. The
 * buttons are wired in initView, which onCreate calls once the popup's layout is in place.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.leo.library.base.ActivityManager;
import com.lxj.xpopup.core.BottomPopupView;
import com.gallebex.house.R;
import com.gallebex.house.ui.live.LiveAddActivity;

public class AddLiveAppointPopup extends BottomPopupView {
    /**
     * Kept so the second button has a context to start the new LiveAddActivity from.
     */
    public Context mContext;
    private TextView homeTV;
    private TextView homeAdd;

    public AddLiveAppointPopup(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The buttons are looked up here, after the base class has set up the layout named by
        // getImplLayoutId.
        initView();
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupWidth() {
        LogUtils.e("xxxxx ScreenUtils.getScreenWidth()" + ScreenUtils.getScreenWidth());
        // Both this and getMaxWidth return the screen width, so the sheet spans the whole screen
        // and no smaller default cap applies. The log line runs each time the library asks for the
        // width.
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_publish_success;
    }

    public void initView() {
        //返回首页
        homeTV = findViewById(R.id.homeTV);
        homeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.finishOneActivity(LiveAddActivity.class.getName());
            }
        });
        //继续添加
        homeAdd = findViewById(R.id.homeAdd);
        homeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first and then jumping replaces the current LiveAddActivity with a new
                // instance instead of stacking a second one on top.
                ActivityManager.finishOneActivity(LiveAddActivity.class.getName());
                ActivityManager.JumpActivity(mContext, LiveAddActivity.class);
            }
        });
    }
}
