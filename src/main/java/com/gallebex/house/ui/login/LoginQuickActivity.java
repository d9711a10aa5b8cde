/*
 * Offers one-tap phone-number login and falls back to LoginActivity whenever that path can't be
 * used. initData wires the three buttons and then routes on network state. Only when mobile is
 * available and Wi-Fi isn't connected does quickLogin() create mQuickLogin and prefetch the number
 * shown in mobile_num. A tap on login_one then runs oneLogin(), which needs mQuickLogin to be set
 * already; it gets carrier tokens and hands them to the private quickLogin overload for the server
 * call. Server success stores the user, refreshes the HTTP token, posts a sticky login event,
 * finishes the page and starts the IM login.
 */
package com.gallebex.house.ui.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.leo.library.net.house.HouseObjectResponse;
import com.leo.library.utils.ToastUtils;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.base.AppActivity;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.CityTypeEB;
import com.gallebex.house.model.DeviceLoginJson;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.model.UserStateEB;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 快速登录页面
 */
public class LoginQuickActivity extends AppActivity  implements View.OnClickListener {
    private ImageView close_quick_login;
    private TextView login_one,login_code;
    private TextView mobile_num;
    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_login_quickk);
    }
    /**
     * Assigned only in quickLogin(); oneLogin() and the token exchange both use this same
     * instance.
     */
    QuickLogin mQuickLogin;
    @Override
    public void initData() {
        super.initData();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init();
        close_quick_login = (ImageView)findViewById(R.id.close_quick_login);
        close_quick_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        login_one = (TextView)findViewById(R.id.login_one);
        login_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneLogin();
            }
        });
        login_code = (TextView)findViewById(R.id.login_code);
        login_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to code login replaces this page rather than stacking on top of it.
                ActivityManager.JumpActivity(LoginQuickActivity.this, LoginActivity.class);
                finish();
            }
        });
        mobile_num = (TextView)findViewById(R.id.mobile_num);
        // Routing rule: mobile available and Wi-Fi not available leads to quickLogin(); every
        // other case opens LoginActivity and closes this page. The mobile check uses isAvailable(),
        // so a mobile network can count here without being connected.
        if(LoginQuickActivity.isMobileConnected(LoginQuickActivity.this.getApplicationContext())){
            if (LoginQuickActivity.isWifiConnected(LoginQuickActivity.this.getApplicationContext())){
                ActivityManager.JumpActivity(LoginQuickActivity.this, LoginActivity.class);
                finish();
            }else{
                quickLogin();
            }
        }else{
            ActivityManager.JumpActivity(LoginQuickActivity.this, LoginActivity.class);
            finish();
        }
    }

    /**
     * 检测网络类型
     */
    public static boolean isMobileConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
    /**
     * Same shape as isMobileConnected, but it asks whether Wi-Fi is actually connected, so a known
     * but idle Wi-Fi network gives false.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }
    public void quickLogin(){
        // The instance is keyed by Constants.APP_BUSINESSID and kept in mQuickLogin for later use
        // by oneLogin().
        mQuickLogin = QuickLogin.getInstance(getApplicationContext(), Constants.APP_BUSINESSID);
        mQuickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {

            @Override
            public void onGetMobileNumberSuccess(String YDToken, final String mobileNumber) {
                // Shows the number returned by the SDK prefetch.
                mobile_num.setText(mobileNumber);
            }

            @Override
            public void onGetMobileNumberError(String YDToken, final String msg) {
                LogUtils.e(" mobileNumberStr onGetMobileNumberError"+YDToken+"  msg"+msg);
                // If prefetching fails, the page hands over to code login and closes itself.
                ActivityManager.JumpActivity(LoginQuickActivity.this, LoginActivity.class);
                finish();
            }
            @Override
            public boolean onExtendMsg(JSONObject extendMsg) {
                LogUtils.e(TAG,"获取的扩展字段内容为:" + extendMsg.toString());
                return super.onExtendMsg(extendMsg);
            }
        });
    }
    public void oneLogin(){
        mQuickLogin.onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(final String YDToken, final String accessCode) {
                LogUtils.e(TAG, "yd token and accessCode received");
                // The names swap here: accessCode is sent as accessToken and YDToken as token in
                // the request.
                quickLogin(accessCode,YDToken);
            }

            @Override
            public void onGetTokenError(String YDToken, String msg) {
                LogUtils.e(TAG, "获取运营商token失败:" + msg);
                // On token failure the page stays open and a toast points the user to code login.
                ToastUtils.showShort("一键登录失败，请使用验证码登录");
            }
        });
    }

    /**
     * Overload of the public quickLogin() that does the server exchange; it first calls
     * quitActivity on the shared SDK instance, then builds the request.
     */
    private void quickLogin(String accessToken,String token) {
        mQuickLogin.quitActivity();
        DeviceLoginJson deviceLoginJson = new DeviceLoginJson();
        deviceLoginJson.accessToken = accessToken;
        deviceLoginJson.token = token;
        // A missing stored device id is sent as an empty string.
        deviceLoginJson.deviceId = BaseSharePreference.getInstance().getString(Constants.KEY.DEVICE_ID, "");
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).quickLogin(deviceLoginJson), new BaseObserver<HouseObjectResponse<UserModel>>() {

            @Override
            public void onSuccess(HouseObjectResponse<UserModel> response) {

                BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, response.getData());
                // The token is tied to a city code: the saved CityTypeEB's code if one exists,
                // else Constants.CityType.TYPE_XM.
                CityTypeEB eb = (CityTypeEB) BaseSharePreference.getInstance().getBean(Constants.KEY.CITY_INFO);
                if(eb != null){
                    HttpService.updateToken(response.getData().token,eb.getCode());
                }else {
                    HttpService.updateToken(response.getData().token, Constants.CityType.TYPE_XM);
                }
                UserStateEB userStateEB = new UserStateEB();
                userStateEB.state = 1;
                // Sticky posting lets subscribers that register later still receive state 1.
                EventBus.getDefault().postSticky(userStateEB);
                // finish() only schedules the close, so loginIM() below still runs; its callbacks
                // touch no views of this page.
                finish();
                loginIM();
            }

            @Override
            protected void onFailed(int state, String message) {
            }
        });
    }
    /**
     * Set on the first IM error and never reset, so each instance of this page retries the IM
     * login at most once.
     */
    private boolean imRetried;

    public void loginIM() {
        // Reads back the user just saved under USER_INFO; with no user, no IM login is attempted.
        UserModel senderID = LoginUtils.getUser();
        if (senderID == null) {
            return;
        }
        TUIKit.login(senderID.wxUserId, senderID.imUserSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // IM_LOGIN records that the IM session is up before the profile is updated.
                BaseSharePreference.getInstance().putBoolean(Constants.KEY.IM_LOGIN, true);
                LoginUtils.updateProfile();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On the first error it calls itself again once; later errors are only logged.
                if (!imRetried) {
                    imRetried = true;
                    loginIM();
                }
                LogUtils.e(errMsg);
            }
        });
    }

}
