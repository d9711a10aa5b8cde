/*
 * Launch screen that gates startup on the policy popup. On first launch it shows a popup that back
 * presses and outside taps cannot dismiss; agreeing stores a flag and schedules netState. On later
 * launches showSplashImg schedules netState directly. netState starts the push and share SDKs and
 * the application, opens MainActivity while isCLickSplash is false, and finishes. Pending
 * callbacks are queued on handler and cleared in onDestroy.
 */
package com.gallebex.house.ui.login;

import android.os.Handler;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.HttpService;
import com.lxj.xpopup.XPopup;
import com.gallebex.house.R;
import com.gallebex.house.base.AppActivity;
import com.gallebex.house.base.AppApplication;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.PolicyModel;
import com.gallebex.house.ui.MainActivity;
import com.gallebex.house.ui.dialog.PolicyPopup;

public class GuideActivity extends AppActivity {
    /**
     * Only read in netState; while it stays false, netState opens the main screen.
     */
    private boolean isCLickSplash = false;
    private final Handler handler = new Handler();

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initData() {
        super.initData();
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        // Defaults to true, so a fresh install with no stored flag shows the policy popup.
        boolean isFirst = BaseSharePreference.getInstance().getBoolean(Constants.KEY.IS_FIRST_POLICY, true);
        if (isFirst) {
            final PolicyPopup policyPopup = new PolicyPopup(this, StringUtils.getString(R.string.reminder), "", StringUtils.getString(R.string.disagree), StringUtils.getString(R.string.agree), this::policyModel);
            new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(policyPopup).show();
        } else {
            showSplashImg();
        }
    }

    private void showSplashImg() {
        // Sets an empty token with the TYPE_XM city, since no user has logged in yet.
        HttpService.updateToken("", Constants.CityType.TYPE_XM);
        BaseSharePreference.getInstance().getString(Constants.KEY.IS_SPLASH_IMG, "");
        handler.postDelayed(this::netState, 500);
    }

    public void policyModel(PolicyModel policyModel) {
        if (policyModel.isPolicy()) {
            // Stored only on agreement, so the popup comes back on each launch until the user
            // agrees.
            BaseSharePreference.getInstance().putBoolean(Constants.KEY.IS_FIRST_POLICY, false);
            handler.postDelayed(this::netState, 1500);
        } else {
            // Disagreeing ends the process instead of going on without the SDKs.
            System.exit(0);
            finish();
        }
    }

    /**
     * Runs only from netState, so the SDKs start only once the policy has been accepted, either
     * now or on an earlier launch.
     */
    public void initJG() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        JShareInterface.init(this);
    }

    public void netState() {
        initJG();
        ((AppApplication) this.getApplication()).init();
        if (!isCLickSplash) {
            ActivityManager.JumpActivity(this, MainActivity.class);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending netState so it cannot open MainActivity after this screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
