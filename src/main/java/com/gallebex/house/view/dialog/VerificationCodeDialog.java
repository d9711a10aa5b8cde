/*
 * Shows a dialog that asks for an image verification code tied to a phone number. Callers set the
 * listener, the phone number and optionally image bytes through chained setters before show().
 * show() paints any cached image and, if a phone number is set, starts a request while a spinner
 * stands in for the image. The request's success body is ignored here; the image is painted by
 * showVerImg when a LoginVerImgEB event arrives on the default EventBus, where the dialog stays
 * registered between onStart and onStop. The OK and close views hand the typed code or a cancel to
 * the listener, which must dismiss the dialog itself.
 */
package com.gallebex.house.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.leo.library.net.house.HouseBaseResponse;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.configuration.Interceptor.LoginVerImgInterceptor;
import com.gallebex.house.model.LoginVerImgEB;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerificationCodeDialog extends Dialog {

    /**
     * While this is null, taps on the OK and close views do nothing.
     */
    public OnClickBottomListener onClickBottomListener;
    private TextView okTV;
    private EditText imgET;
    private ImageView verImg;
    /**
     * Holds the image from setVerImg or from the latest event, and is applied again on each
     * show().
     */
    private BitmapDrawable bitmapDrawable;
    private String phoneNumber;
    private ImageView close;
    private ProgressBar progress;

    /**
     * Neither callback is followed by a dismiss here, so the listener decides when the dialog
     * closes.
     */
    public interface OnClickBottomListener {
        void onPositiveClick(String code);
        void onNegtiveClick();
    }
    public VerificationCodeDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_img);
        // onStart also registers, and registering a subscriber twice makes EventBus throw, hence
        // the check.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Only touches outside the window are blocked from cancelling; the back key is not
        // affected by this call.
        setCanceledOnTouchOutside(false);
        // initView must run first because initEvent attaches listeners to the views it looks up.
        initView();
        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop unregisters, so the dialog registers again here when it is shown after being
        // stopped; otherwise later image events would be lost.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Unregisters before the stop finishes so no image event reaches the views while the
        // dialog is hidden.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void initEvent() {
        okTV.setOnClickListener(view -> {
            if (onClickBottomListener != null){
                // Passes the raw text, which may be empty; any check is left to the listener.
                onClickBottomListener.onPositiveClick(imgET.getText().toString());
            }
        });
        close.setOnClickListener(view -> {
            if (onClickBottomListener != null){
                onClickBottomListener.onNegtiveClick();
            }
        });
    }

    /**
     * 获取图形验证码
     */
    private void loadingVerCode(String phoneNumber) {
        // The spinner replaces the image until showVerImg or the end of the request swaps them
        // back.
        progress.setVisibility(View.VISIBLE);
        verImg.setVisibility(View.GONE);
        // The service is built with LoginVerImgInterceptor, and the request is added to
        // RequestMethod's subscriptions.
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class,
                new LoginVerImgInterceptor()).getVerImg(phoneNumber),
                new BaseObserver<HouseBaseResponse>() {

                    @Override
                    public void onSuccess(HouseBaseResponse houseBaseResponse) {

                    }

                    @Override
                    protected void onFailed(int errorType, String error) {
                    }

                    @Override
                    public void onFinish() {
                        // After a failure or a network error the spinner gives way to the image
                        // again; after success showVerImg has already done so.
                        progress.setVisibility(View.GONE);
                        verImg.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() because the first show() triggers onCreate, so the views exist
        // only by this point.
        refreshView();
    }

    private void refreshView() {
        // A null drawable leaves the layout's own background on the image view.
        if (null != bitmapDrawable){
            verImg.setBackground(bitmapDrawable);
        }
        // Each show() with a phone number starts a new request, so reopening the dialog fetches a
        // fresh image.
        if (!TextUtils.isEmpty(phoneNumber)){
            loadingVerCode(phoneNumber);
        }

    }

    private void initView() {
        imgET = findViewById(R.id.imgET);
        okTV = findViewById(R.id.okTV);
        verImg = findViewById(R.id.verImg);
        TextView change = findViewById(R.id.changeTV);
        close = findViewById(R.id.close);
        progress = findViewById(R.id.progress);
        Window win = this.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        int widthPixels = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        // Leaves 16dp on each side, e.g. a 1080px screen at density 3 gives 1080 - 96 = 984px.
        layoutParams.width = widthPixels - SizeUtils.dp2px(16 + 16);
        win.setAttributes(layoutParams);
    }

    public VerificationCodeDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Decodes the first size bytes only and caches the result; it is painted on the next show(),
     * not at once.
     */
    public VerificationCodeDialog setVerImg(byte[] imageBytes,int size){
        Bitmap bitmap= BitmapFactory.decodeByteArray(imageBytes, 0,size);
        bitmapDrawable = new BitmapDrawable(bitmap);
        return this;
    }

    public VerificationCodeDialog setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    /**
     * MAIN delivery keeps the view updates below on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVerImg(LoginVerImgEB loginVerImgEB){
        Bitmap bitmap= BitmapFactory.decodeByteArray(loginVerImgEB.imgByte, 0,loginVerImgEB.imgByte.length);
        this.bitmapDrawable = new BitmapDrawable(bitmap);
        // verImg is still null if an event comes before onCreate; the drawable is then kept for
        // the next show().
        if (null != verImg){
            verImg.setBackground(bitmapDrawable);
        }
        progress.setVisibility(View.GONE);
        verImg.setVisibility(View.VISIBLE);
    }
}
