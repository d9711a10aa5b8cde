/*
 * Shows a centered sign-up form that a tap outside does not close. It collects a name, a remark
 * and, when the price is above zero, a choice between two payment options. Callers set username,
 * content and price, then call show(). show() fills the fields from those values and shows or
 * hides the payment section by price. Submit checks the input, passes name, remark, price, payment
 * type and a paid flag to the listener, then dismisses.
 */
package com.gallebex.house.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.utils.IsInstallUtils;
import com.leo.library.utils.SpannableStringUtils;
import com.leo.library.utils.ToastCustomUtils;
import com.leo.library.utils.ToastUtils;
import com.leo.library.widget.search.ClearEditText;
import com.ruffian.library.widget.RCheckBox;
import com.gallebex.house.R;

/**
 * 报名dialog
 * */
public class ActSignUpDialog extends Dialog {

    /**
     * These are bound in initEvent, which runs from onCreate, so they stay null until the dialog
     * is first created.
     */
    ClearEditText etUsername,etContent;
    String username;
    String content;
    RCheckBox wxPayCb,alipayCb;
    TextView tvSubmit;
    LinearLayout llPayInfo;
    TextView tvServiceInfo,tvPriceInfo;
    /**
     * A price of zero or less means a free sign-up: the payment rows are hidden and submit skips
     * the payment checks.
     */
    double price;
    /**
     * Null until a payment row is tapped, then "wxpay" or "alipay".
     */
    String payType;
    public OnClickListener onClickListener;


    public ActSignUpDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_act_sign_up);
        // initView needs the window that exists once the content is set, and initEvent binds views
        // from that layout.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        etUsername = findViewById(R.id.et_username);
        etContent = findViewById(com.leo.library.R.id.et_content);
        tvSubmit = findViewById(R.id.tv_submit);
        llPayInfo = findViewById(R.id.ll_pay_info);
        tvServiceInfo = findViewById(R.id.tv_service_info);
        tvPriceInfo = findViewById(R.id.tv_price_info);
        wxPayCb = findViewById(R.id.wxpayCb);
        alipayCb = findViewById(R.id.alipayCb);
        // The check boxes only show state; taps land on the surrounding rows, and each row tap
        // checks one box and clears the other.
        wxPayCb.setClickable(false);
        alipayCb.setClickable(false);

        findViewById(R.id.close).setOnClickListener(view -> dismiss());
        findViewById(R.id.rl_wx_pay).setOnClickListener(view -> {
            wxPayCb.setChecked(true);
            alipayCb.setChecked(false);
            payType = "wxpay";
        });

        findViewById(R.id.rl_alipay).setOnClickListener(view -> {
            wxPayCb.setChecked(false);
            alipayCb.setChecked(true);
            payType = "alipay";
        });

        tvSubmit.setOnClickListener(view -> {
            // An empty name shows the field's hint as a toast and keeps the dialog open.
            if (etUsername.getText().toString().isEmpty()) {
                ToastUtils.showShort(etUsername.getHint().toString());
                return;
            }
            if (price > 0) {
                // This blocks only one case: a paid sign-up with the WeChat option chosen while
                // that client is not installed. Every other combination goes on to the next check.
                if (!IsInstallUtils.getInstance().isWeixinAvilible(getContext())) {//判断是否有微信客户端
                    if(TextUtils.equals(payType,"wxpay")){
                        ToastCustomUtils.showShort(StringUtils.getString(R.string.instaill_wechat));
                        return;
                    }
                }
            }

            if(price>0 && TextUtils.isEmpty(payType)){
                ToastUtils.showShort("请选择支付方式");
                return;
            }
            if (onClickListener != null) {
                // The price is sent as the text of the double. For example, 20 becomes "20.0" with
                // isPaid 1, and 0 becomes "0.0" with isPaid 0 and payType possibly null.
                onClickListener.onSubmit(etUsername.getText().toString(), etContent.getText().toString() , ""+price,payType,price>0?1:0);
            }
            dismiss();
        });
    }

    @Override
    public void show() {
        // On the first call super.show() creates the dialog and runs onCreate, so the views exist
        // before refreshView reads them.
        super.show();
        refreshView();
    }

    private void refreshView() {
        if (etUsername != null) {
            etUsername.setText(username);
        }
        if (etContent != null) {
            etContent.setText(content);
        }
        // For a price of 20 the label shows the fee prefix followed by "20.0元", with the amount in
        // red.
        if (price > 0) {
            llPayInfo.setVisibility(View.VISIBLE);
            tvServiceInfo.setVisibility(View.VISIBLE);
            tvPriceInfo.setText(SpannableStringUtils.getBuilder("报名费用：").append(price + "元").setForegroundColor(Color.parseColor("#F2453C")).create());
        } else {
            llPayInfo.setVisibility(View.GONE);
            tvServiceInfo.setVisibility(View.GONE);
        }
    }

    /**
     * The three setters only store values; the fields pick them up on the next show().
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * 初始化dialog窗口
     */
    private void initView() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //获取窗口布局的参数
        WindowManager.LayoutParams attributes = window.getAttributes();
        //定位dialog显示的位置，可修改Gravity.BOTTOM：显示在底端
        window.setGravity(Gravity.CENTER);

        //宽度
        attributes.width = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - SizeUtils.dp2px(72);
        window.setAttributes(attributes);
    }


    /**
     * 点击回调
     */
    public ActSignUpDialog setOnClickListener(OnClickListener onClickListener) {
        // Returns this so the call can be chained after construction.
        this.onClickListener = onClickListener;
        return this;
    }

    public interface OnClickListener {
        /**
         * 点击了确定调用
         * @param username
         * @param price
         */
        void onSubmit(String username, String remark,String price,String pt,int isPaid);
    }


}
