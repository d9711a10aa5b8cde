/*
 * Phone-number and SMS-code login page that, once both the server login and the IM login succeed,
 * opens CommonWebviewActivity with the title and URL it was started with. initView reads those
 * extras, binds the views and builds the clickable agreement text. initData sets phoneSign, which
 * every request here sends as requestId, so the code request and the later login carry the same
 * value. Tapping verTV checks the phone length and asks for a code, which starts a 60 second
 * countdown that replaces verTV until onEnd restores it. Tapping loginTV requires the agreement
 * box, then loginHttp stores user and token and calls loginIM, which posts the sticky login event
 * and forwards to the web page.
 */
package com.gallebex.house.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.leo.library.net.house.HouseBaseResponse;
import com.leo.library.net.house.HouseObjectResponse;
import com.leo.library.utils.DeviceIdUtils;
import com.leo.library.utils.SpannableStringUtils;
import com.leo.library.utils.ToastUtils;
import com.leo.library.widget.countDownTime.CountdownView;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.base.AppActivity;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.CheckYzmJson;
import com.gallebex.house.model.CityTypeEB;
import com.gallebex.house.model.LoginSmsJson;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.model.UserStateEB;
import com.gallebex.house.webview.CommonWebviewActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */
public class LoginToWebActivity extends AppActivity implements CountdownView.OnCountdownEndListener {

    EditText mPhoneET;

    EditText mVerET;

    TextView mVerTV;

    CheckBox mCheckBox;

    TextView mAgreeTV;

    TextView mLoginTV;

    CountdownView mCountTime;

    private ImageView close;
    private EditText mImgET;
    private TextView mOkTV;
    private ImageView mVerImgView;
    /**
     * Filled from DeviceIdUtils.getOneSign() in initData and empty until then.
     */
    String phoneSign = "";
    private ImageView toleft;
    /**
     * getStringExtra returns null when an extra is absent, so these defaults can be replaced by
     * null, which is then forwarded unchanged to the web page.
     */
    private String extraStringTitle = "";
    private String extraStringUrl = "";

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        super.initView();
        extraStringTitle = getIntent().getStringExtra("ExtraStringTitle");
        extraStringUrl = getIntent().getStringExtra("ExtraStringUrl");
        toleft = this.findViewById(R.id.toleft);
        toleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPhoneET = findViewById(R.id.phoneET);
        mVerET = findViewById(R.id.verET);
        mVerTV = findViewById(R.id.verTV);
        mCheckBox = findViewById(R.id.checkBox);
        mAgreeTV = findViewById(R.id.agreeTV);
        mLoginTV = findViewById(R.id.loginTV);
        mCountTime = findViewById(R.id.countTime);
        // Both views send clicks to this activity's onClick, which switches on the view id.
        mVerTV.setOnClickListener(this);
        mLoginTV.setOnClickListener(this);

        // The text reads 我已阅读并同意, the service agreement link, 和, and the privacy policy link; each
        // link opens CommonWebviewActivity with its own title and URL.
        mAgreeTV.setText(SpannableStringUtils.getBuilder("我已阅读并同意")
                .append("示例App用户服务协议").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("ExtraStringTitle", StringUtils.getString(R.string.user_service_agreement));
                        intent.putExtra("ExtraStringUrl", Constants.SERVICEAGREEMENT);
                        ActivityManager.JumpActivity(LoginToWebActivity.this, CommonWebviewActivity.class, intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);    //去掉下划线
                        ds.clearShadowLayer();
                        ds.setColor(ColorUtils.getColor(R.color.color_5079E4));
                        ds.setStrokeMiter(3f);
                    }
                }).append("和").append("示例App隐私政策").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("ExtraStringTitle", StringUtils.getString(R.string.privacy_policy));
                        intent.putExtra("ExtraStringUrl", Constants.PROTOCOL);
                        ActivityManager.JumpActivity(LoginToWebActivity.this, CommonWebviewActivity.class, intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);    //去掉下划线
                        ds.clearShadowLayer();
                        ds.setColor(ColorUtils.getColor(R.color.color_5079E4));
                        ds.setStrokeMiter(3f);
                    }
                })
                .create());

        // Without LinkMovementMethod the ClickableSpans in this text would not receive taps.
        mAgreeTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initData() {
        super.initData();
        mCountTime.setOnCountdownEndListener(this);
        // Must be set before any code or login request, since each of them sends phoneSign as
        // requestId.
        phoneSign = DeviceIdUtils.getOneSign();

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init();
    }

    @Override
    @OnClick({R.id.verTV, R.id.loginTV})
    public void onClick(View v) {
        // Parent click handling runs first, then the id switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.verTV://发送验证码
                LogUtils.e("xxxxx02");
                // Only the length is checked: entries of 10 or 12 characters are rejected, while
                // any 11-character entry passes.
                if (mPhoneET.getText().toString().length() != 11) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                sendSms2Http();
                break;
            case R.id.loginTV://登录
                // With the agreement box unchecked, nothing is sent and only a toast is shown.
                if (mCheckBox.isChecked())
                    loginHttp();
                else
                    ToastUtils.showShort("请先阅读协议");

                break;
        }
    }

    /**
     * Two-step path: the server checks yzm under phoneSign, and only a successful check goes on to
     * sendSmsHttp with the same yzm.
     */
    public void checkYZM(String yzm) {
        CheckYzmJson checkYzmJson = new CheckYzmJson();
        checkYzmJson.yzm = yzm;
        checkYzmJson.requestId = phoneSign;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).checkYzm(checkYzmJson), new BaseObserver<HouseBaseResponse>() {
            @Override
            public void onSuccess(HouseBaseResponse response) {
                if (response.isSuccess()) {
                    sendSmsHttp(yzm);
                } else {
                    ToastUtils.showShort("验证失败");
                }
            }

            @Override
            protected void onFailed(int state, String message) {
            }
        });
    }

    /**
     * Sends phone, the given check code and phoneSign; on success it starts the same countdown as
     * sendSms2Http.
     */
    private void sendSmsHttp(String imgYZM) {
        final String phone = mPhoneET.getText().toString();
        LoginSmsJson loginSmsJson = new LoginSmsJson();
        loginSmsJson.requestId = phoneSign;
        loginSmsJson.yzm = imgYZM;
        loginSmsJson.mobile = phone;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).sendSms(loginSmsJson), new BaseObserver<HouseBaseResponse>() {
            @Override
            public void onSuccess(HouseBaseResponse response) {
                if (response.isSuccess()) {
                    mCountTime.start(60 * 1000);
                    mVerTV.setVisibility(View.GONE);
                    mCountTime.setVisibility(View.VISIBLE);
                    ToastUtils.showShort("验证码发送成功");
                }
            }

            @Override
            protected void onFailed(int state, String message) {

            }
        });
    }

    /**
     * Code request used by verTV; unlike sendSmsHttp it carries no yzm. A reply with isSuccess
     * false leaves verTV visible and shows nothing.
     */
    private void sendSms2Http() {
        final String phone = mPhoneET.getText().toString();
        LoginSmsJson loginSmsJson = new LoginSmsJson();
        loginSmsJson.requestId = phoneSign;
        loginSmsJson.mobile = phone;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).sendSms2(loginSmsJson), new BaseObserver<HouseBaseResponse>() {
            @Override
            public void onSuccess(HouseBaseResponse response) {
                if (response.isSuccess()) {
                    // 60 * 1000 gives 60000 ms, and verTV stays hidden until onEnd fires.
                    mCountTime.start(60 * 1000);
                    mVerTV.setVisibility(View.GONE);
                    mCountTime.setVisibility(View.VISIBLE);
                    ToastUtils.showShort("验证码发送成功");
                }
            }

            @Override
            protected void onFailed(int state, String message) {

            }
        });
    }


    @Override
    public void onEnd(CountdownView cv) {
        mVerTV.setVisibility(View.VISIBLE);
        mCountTime.setVisibility(View.GONE);
        mCountTime.stop();
    }

    /**
     * Sends phone, typed code, the stored device id (empty if none) and phoneSign; the code is not
     * checked locally, the server decides.
     */
    public void loginHttp() {
        final String phone = mPhoneET.getText().toString();
        final String verCode = mVerET.getText().toString();
        String deviceId = BaseSharePreference.getInstance().getString(Constants.KEY.DEVICE_ID, "");
        final LoginSmsJson loginSmsJson = new LoginSmsJson();
        loginSmsJson.deviceId = deviceId;
        loginSmsJson.yzm = verCode;
        loginSmsJson.mobile = phone;
        loginSmsJson.requestId = phoneSign;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).mobileLogin(loginSmsJson), new BaseObserver<HouseObjectResponse<UserModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<UserModel> response) {
                // The user is saved before loginIM, which reads it back through
                // LoginUtils.getUser().
                BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, response.getData());
                CityTypeEB eb = (CityTypeEB) BaseSharePreference.getInstance().getBean(Constants.KEY.CITY_INFO);
                // City code for the token: the saved CityTypeEB's code, else
                // Constants.CityType.TYPE_XM.
                if (eb != null) {
                    HttpService.updateToken(response.getData().token, eb.getCode());
                } else {
                    HttpService.updateToken(response.getData().token, Constants.CityType.TYPE_XM);
                }
                // Here the login event and page switch wait for IM success, whereas
                // LoginQuickActivity posts its event before starting IM.
                loginIM();
            }

            @Override
            protected void onFailed(int state, String message) {
            }
        });
    }

    public void loginIM() {
        UserModel senderID = LoginUtils.getUser();
        // With no saved user the method returns and the page just stays open.
        if (senderID == null) {
            return;
        }
        TUIKit.login(senderID.wxUserId, senderID.imUserSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                BaseSharePreference.getInstance().putBoolean(Constants.KEY.IM_LOGIN, true);
                LoginUtils.updateProfile();
                // Sticky, so state 1 also reaches subscribers registered later.
                UserStateEB userStateEB = new UserStateEB();
                userStateEB.state = 1;
                EventBus.getDefault().postSticky(userStateEB);
                Bundle bundle = new Bundle();
                bundle.putString("ExtraStringTitle", extraStringTitle);
                bundle.putString("ExtraStringUrl", extraStringUrl);
                // Forwards the extras read in initView, then finishes so this login page leaves
                // the back stack.
                ActivityManager.JumpActivity(LoginToWebActivity.this, CommonWebviewActivity.class, bundle);
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The page stays open, so the user can tap login again.
                ToastUtils.showShort("登录失败");
                LogUtils.e(errMsg);
            }
        });
    }


}
