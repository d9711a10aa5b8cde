/*
 * Full-width centered dialog with two exits, each posting an ApplyAnchorPopBean on the default
 * EventBus and then dismissing. The openLive button posts type 1 and the close icon posts type 0.
 * Subscribers tell the choice apart by type alone. Closing the dialog any other way posts nothing,
 * since only these two listeners post.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.ApplyAnchorPopBean;

import org.greenrobot.eventbus.EventBus;

public class ApplyAnchorPopup extends CenterPopupView {
    public Context mContext;
    private RTextView openLive;
    private ImageView closeIV;

    public ApplyAnchorPopup(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupWidth() {
        LogUtils.e("xxxxx ScreenUtils.getScreenWidth()" + ScreenUtils.getScreenWidth());
        // Screen width for both width and max width makes the dialog as wide as the screen. The
        // log runs on every query.
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_anchor_success;
    }

    public void initView() {
        //开启直播
        openLive = findViewById(R.id.openLive);
        openLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyAnchorPopBean anchorPopBean = new ApplyAnchorPopBean();
                // Type 1 marks the open-live choice, and subscribers must test against the same
                // value.
                anchorPopBean.type = 1;
                EventBus.getDefault().post(anchorPopBean);
                dismiss();
            }
        });

        //关闭
        closeIV = findViewById(R.id.closeIV);
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyAnchorPopBean anchorPopBean = new ApplyAnchorPopBean();
                // The close icon also reports, with type 0, so listeners hear back from this
                // button too.
                anchorPopBean.type = 0;
                EventBus.getDefault().post(anchorPopBean);
                dismiss();
            }
        });
    }
}
