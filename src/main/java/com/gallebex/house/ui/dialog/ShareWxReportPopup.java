/*
 * Shows a full-width bottom sheet with two WeChat share actions and an optional report entry. The
 * constructors only store the share data. The click handlers are bound in initView, which runs
 * from onCreate once the library has inflated the layout. Each action calls its share or
 * navigation helper and then dismisses the sheet, so one popup serves one action.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.leo.library.base.ActivityManager;
import com.lxj.xpopup.core.BottomPopupView;
import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.ui.community.CommunityFeedbackActivity;
import com.gallebex.house.utils.WxShareUtils;

public class ShareWxReportPopup extends BottomPopupView {

    public ShareWxReportPopup(@NonNull Context context, String url, String imgUrl, String posterUrl, String title, String description, String id, boolean report) {
        super(context);
        this.mContext = context;
        this.url = url;
        this.imgUrl = imgUrl;
        this.posterUrl = posterUrl;
        this.title = title;
        this.description = description;
        this.id = id;
        this.report = report;
    }

    /**
     * Leaves report at its default false, so popups built this way keep the report row hidden.
     */
    public ShareWxReportPopup(@NonNull Context context, String url, String imgUrl, String posterUrl, String title, String description,String id) {
        super(context);
        this.mContext = context;
        this.url = url;
        this.imgUrl = imgUrl;
        this.posterUrl = posterUrl;
        this.title = title;
        this.description = description;
        this.id = id;
    }
    private Context mContext;
    private String url;
    private String imgUrl;
    private String posterUrl;
    private String title;
    private String description;
    private String id;
    /**
     * Sets whether the report row is visible, and so whether the feedback screen can be reached
     * from this sheet.
     */
    private boolean report;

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
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_share_third_1;
    }

    public void initView() {
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        // Shares a mini-program card built from url, title, description and imgUrl. The timeline
        // button below shares only the poster image.
        findViewById(R.id.share_wechat).setOnClickListener(v -> {
            WxShareUtils.shareMiniProgram(url, title, description, imgUrl);
            dismiss();
        });
        findViewById(R.id.share_wechatFriend).setOnClickListener(v -> {
            WxShareUtils.shareImgToTimeline(posterUrl);
            dismiss();
        });
        LinearLayout shareReport = findViewById(R.id.share_report);
        shareReport.setVisibility(report?VISIBLE:GONE);
        // Passes the stored id as itemId along with the live report type, so the feedback screen
        // knows what is being reported.
        shareReport.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("itemId", id);
            bundle.putString("typesId", Constants.ReportType.TYPE_LIVE);
            ActivityManager.JumpActivity(mContext, CommunityFeedbackActivity.class, bundle);
            dismiss();
        });
    }
}
