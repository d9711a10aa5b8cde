/*
 * Phone-number login screen that uses SMS codes. The send button calls sendSms2Http. A successful
 * reply starts a 60-second countdown that hides the button until onEnd shows it again. A second
 * path goes from initDialog or showVerImgDialog to checkYZM, then to sendSmsHttp, and sends an
 * image code along with the SMS request. Each request carries phoneSign as requestId, so initData
 * must set it before any request. Login needs the agreement box ticked. On success it saves the
 * user and token, and loginSuccess posts a sticky logged-in event and closes the screen.
 */
package com.gallebex.house.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.leo.library.base.BaseDialog;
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
import com.gallebex.house.base.AppApplication;
import com.gallebex.house.base.Constants;
import com.gallebex.house.configuration.Interceptor.LoginVerImgInterceptor;
import com.gallebex.house.model.CheckYzmJson;
import com.gallebex.house.model.CityTypeEB;
import com.gallebex.house.model.LoginSmsJson;
import com.gallebex.house.model.LoginVerImgEB;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.model.UserStateEB;
import com.gallebex.house.view.dialog.VerificationCodeDialog;
import com.gallebex.house.webview.CommonWebviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the countdown end listener so that onEnd can bring back the send-code button when the
 * 60-second timer runs out.
 */
public class LoginActivity extends AppActivity implements CountdownView.OnCountdownEndListener {
    private ImageView toleft;
    /**
     * These views are looked up in initView; the click and text handlers below assume that has
     * already run.
     */
    EditText mPhoneET;
    EditText mVerET;
    TextView mVerTV;
    CheckBox mCheckBox;
    TextView mAgreeTV;
    TextView mLoginTV;
    CountdownView mCountTime;

    /**
     * These are filled only when showVerImgDialog inflates its layout, and stay null before that.
     */
    private ImageView mVerImgView;
    private EditText mImgET;
    private TextView mOkTV;
    private ImageView close;

    /**
     * Empty until initData stores the device sign. Every request uses it as requestId, which ties
     * an image-code check to the SMS request that follows it.
     */
    String phoneSign ="";

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        super.initView();

        toleft = findViewById(R.id.toleft);
        toleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        mVerTV.setOnClickListener(this);
        mLoginTV.setOnClickListener(this);
        // Builds the agreement sentence with two clickable spans. Each span opens the common web
        // view, passing a title and a URL constant as extras.
        mAgreeTV.setText(SpannableStringUtils.getBuilder("我已阅读并同意")
                .append(" 示例App用户服务协议 ")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent();
                        // A new-task flag, so the web view can start from the span's click
                        // context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("ExtraStringTitle", StringUtils.getString(R.string.user_service_agreement));
                        intent.putExtra("ExtraStringUrl", Constants.SERVICEAGREEMENT);
                        ActivityManager.JumpActivity(LoginActivity.this, CommonWebviewActivity.class, intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Drops the default underline and shadow and paints the link in the accent
                        // colour.
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                        ds.setColor(ColorUtils.getColor(R.color.color_5079E4));
                        ds.setStrokeMiter(3);
                    }
                })
                .append("和")
                .append(" 示例App隐私政策 ")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("ExtraStringTitle", StringUtils.getString(R.string.privacy_policy));
                        intent.putExtra("ExtraStringUrl", Constants.PROTOCOL);
                        ActivityManager.JumpActivity(LoginActivity.this, CommonWebviewActivity.class, intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                        ds.setColor(ColorUtils.getColor(R.color.color_5079E4));
                        ds.setStrokeMiter(3);
                    }
                })
                .create());
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // the links would be dead.
        mAgreeTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initData() {
        super.initData();
        //设置监听
        mCountTime.setOnCountdownEndListener(this);

        // EventBus throws if the same subscriber registers twice, so the call is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        phoneSign = DeviceIdUtils.getOneSign();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mPhoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Moves focus to the code field once the number reaches 11 characters. For
                // example, typing the 11th digit jumps to the code box; later edits above 11
                // trigger it again.
                if (mPhoneET.getText().length() >= 11) {
                    mVerET.requestFocus();
                }

            }
        });
    }

    @Override
    @OnClick({R.id.verTV, R.id.loginTV})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.verTV:
                //发送sms
                if (mPhoneET.getText().toString().length() != 11) {
                    runOnUiThread(() -> ToastUtils.showShort("请输入正确的手机号"));
                    return;
                }
                // This path sends only the number and requestId, with no image code.
                sendSms2Http();

                break;
            case R.id.loginTV:

                // The agreement checkbox must be ticked before any login request is sent.
                if (mCheckBox.isChecked()) {
                    loginHttp();
                } else {
                    ToastUtils.showShort("请先阅读协议");
                }
                break;
        }
    }

    /**
     * Asks for an image code for phoneSign through a service built with LoginVerImgInterceptor.
     * The change link in showVerImgDialog calls it.
     */
    public void getVerImgHttp() {
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class, new LoginVerImgInterceptor()).getVerImg(phoneSign), new BaseObserver<HouseBaseResponse>() {
            @Override
            protected void onFailed(int state, String message) {
            }

            @Override
            public void onSuccess(HouseBaseResponse response) {
            }
        });
    }




    /**
     * Image-code dialog. An empty entry shows a toast and leaves the dialog open; otherwise it
     * runs checkYZM and dismisses the dialog.
     */
    private void initDialog() {
        final VerificationCodeDialog dialog = new VerificationCodeDialog(this);
        dialog.setOnClickBottomListener(new VerificationCodeDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String imageCode) {
                if (imageCode.length() == 0) {
                    ToastUtils.showShort("请先输入图片验证码");
                    return;
                }
                checkYZM(imageCode);
                dialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        });
        // Passes the device sign, not the typed phone number.
        dialog.setPhoneNumber(phoneSign);
        dialog.show();
    }
    /**
     * Inflates the image-code layout into BaseDialog and binds its views into the fields above.
     * Its OK button checks the entry and then hands it to checkYZM.
     */
    private void showVerImgDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_login_img, null);
        BaseDialog.showBaseDialog(this, view);
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.CENTER;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
        mVerImgView = view.findViewById(R.id.verImg);
        mImgET = view.findViewById(R.id.imgET);
        mOkTV = view.findViewById(R.id.okTV);
        // Asks for a fresh image code without closing the dialog.
        TextView changeTV = view.findViewById(R.id.changeTV);
        changeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerImgHttp();
            }
        });
        close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog.closeBaseDialog();
            }
        });
        mOkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imgYZM = mImgET.getText().toString();
                // Empty input keeps the dialog open, so the user can type a code.
                if (imgYZM.length() == 0) {
                    ToastUtils.showShort("请先输入图片验证码");
                    return;
                }
                // The dialog is closed before the network check, so a failed check needs the
                // dialog to be opened again.
                BaseDialog.closeBaseDialog();
                checkYZM(imgYZM);

            }
        });


    }

    /**
     * Sends the image code with phoneSign to be checked. When the reply reports success, the same
     * code goes on to sendSmsHttp. Otherwise a failure toast is shown and no SMS is requested.
     */
    public void checkYZM(String yzm) {
        CheckYzmJson json = new CheckYzmJson();
        json.yzm = yzm;
        json.requestId = phoneSign;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).checkYzm(json), new BaseObserver<HouseBaseResponse>() {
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
     * SMS request that also carries the image code already checked in checkYZM.
     */
    private void sendSmsHttp(String imgYZM) {
        String phone = mPhoneET.getText().toString();
        LoginSmsJson json = new LoginSmsJson();
        json.requestId = phoneSign;
        json.yzm = imgYZM;
        json.mobile = phone;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).sendSms(json), new BaseObserver<HouseBaseResponse>() {
            @Override
            public void onSuccess(HouseBaseResponse response) {
                if (response.isSuccess()) {
                    //计时器
                    mCountTime.start(60 * 1000);
                    mVerTV.setVisibility(View.GONE);
                    mCountTime.setVisibility(View.VISIBLE);
                    ToastUtils.showShort("验证码发送成功");
                }    }

            @Override
            protected void onFailed(int state, String message) {
            }
        });
    }
    /**
     * Plain SMS request with only the number and requestId. A success reply starts the same
     * 60-second countdown as sendSmsHttp.
     */
    private void sendSms2Http() {
        String phone = mPhoneET.getText().toString();
        LoginSmsJson json = new LoginSmsJson();
        json.requestId = phoneSign;
        json.mobile = phone;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).sendSms2(json), new BaseObserver<HouseBaseResponse>() {
            @Override
            public void onSuccess(HouseBaseResponse response) {
                if (response.isSuccess()) {
                    //计时器
                    mCountTime.start(60 * 1000);
                    mVerTV.setVisibility(View.GONE);
                    mCountTime.setVisibility(View.VISIBLE);
                    // The toast is posted through runOnUiThread here, unlike the one in
                    // sendSmsHttp.
                    runOnUiThread(()->ToastUtils.showShort("验证码发送成功"));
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
     * Sends number, typed code, stored device id and phoneSign. If no device id is stored, an
     * empty string is sent.
     */
    public void loginHttp() {
        String phone = mPhoneET.getText().toString();
        String yzm = mVerET.getText().toString();
        String deviceId = BaseSharePreference.getInstance().getString(Constants.KEY.DEVICE_ID, "");
        LoginSmsJson json = new LoginSmsJson();
        json.deviceId = deviceId;
        json.yzm = yzm;
        json.mobile = phone;
        json.requestId = phoneSign;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).mobileLogin(json), new BaseObserver<HouseObjectResponse<UserModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<UserModel> response) {
                // Saves the returned user before loginSuccess reads the user through LoginUtils.
                BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, response.getData());
                // Uses the saved city code for the token. With no saved city it falls back to
                // TYPE_XM.
                CityTypeEB cityModel = (CityTypeEB) BaseSharePreference.getInstance().getBean(Constants.KEY.CITY_INFO);
                if (cityModel != null){
                    HttpService.updateToken(response.getData().token,cityModel.getCode());
                }else {
                    HttpService.updateToken(response.getData().token,Constants.CityType.TYPE_XM);
                }
                loginSuccess();
            }

            @Override
            protected void onFailed(int state, String message) {

            }
        });
    }

    /**
     * Returns without any change if LoginUtils finds no user. Otherwise it sets IM_LOGIN,
     * refreshes the profile, broadcasts the logged-in state and closes this screen.
     */
    private void loginSuccess() {
        if (LoginUtils.getUser() == null) {
            return;
        }
        BaseSharePreference.getInstance().putBoolean(Constants.KEY.IM_LOGIN, true);
        LoginUtils.updateProfile();
        UserStateEB eb = new UserStateEB();
        // State 1 stands for logged in. A sticky post means subscribers that register later still
        // get it.
        eb.state = 1;
        EventBus.getDefault().postSticky(eb);
        ((AppApplication) getApplication()).mQuickLogin.quitActivity();
        finish();

    }

    /**
     * Does the same finishing steps as loginSuccess, but only after the IM kit login with the
     * user's id and signature succeeds.
     */
    public void loginIM() {
        UserModel user = LoginUtils.getUser();
        if (user == null) {
            return;
        }
        TUIKit.login(user.wxUserId, user.imUserSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                BaseSharePreference.getInstance().putBoolean(Constants.KEY.IM_LOGIN, true);
                LoginUtils.updateProfile();

                UserStateEB eb = new UserStateEB();
                eb.state = 1;
                EventBus.getDefault().postSticky(eb);
                ((AppApplication) getApplication()).mQuickLogin.quitActivity();
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The error toast is posted through runOnUiThread, and the message is also logged.
                runOnUiThread(() -> ToastUtils.showShort(errMsg));
                LogUtils.e(errMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVerImg(LoginVerImgEB model) {
    }
}
