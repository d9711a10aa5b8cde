/*
 * Shows a prize announcement with the gift name, the way to take part and the number of winner
 * slots, and closes itself ten seconds after being shown. Callers set the gift name, type and
 * number through chained setters, then call show(), which builds the message and starts the
 * countdown. Both the close icon and the timer end in dismiss(), which stops a running timer
 * before closing.
 */
package com.gallebex.house.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.gallebex.house.R;

import in.xiandan.countdowntimer.CountDownTimerSupport;
import in.xiandan.countdowntimer.OnCountDownTimerListener;

public class NotInvolvedToPrizeDialog  extends Dialog {

    private TextView tvMsg;
    private ImageView close;
    /**
     * Text naming what to take part in; it is placed between fixed words in the message.
     */
    private String type;
    private String giftName;
    private int number;
    /**
     * Null until the first show; replaced each time show() runs.
     */
    CountDownTimerSupport mTimer;

    public NotInvolvedToPrizeDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draw_prize);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        // The listener is told first, then the dialog closes.
        close.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onCancelClick();
            }
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void refreshView() {
        // The message is set only when all three values are present. For example, a gift name set
        // with number 0 leaves the layout's text.
        if (!TextUtils.isEmpty(giftName) && number > 0 && !TextUtils.isEmpty(type)) {
            tvMsg.setText("本轮奖品为“" + giftName + "”，参与" + type + "即可抽奖，共" + number+"个中奖名额");
        }
        // Runs after super.show(), so isShowing() is true and the timer starts.
        autoDismiss();
    }

    private void initView() {
        tvMsg = findViewById(R.id.tv_msg);
        close = findViewById(R.id.close);
        Window dialogWindow = getWindow();
        //设置背景透明
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Screen width less 68dp, e.g. 1080 - 204 = 876 px at density 3.
        lp.width = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels -
                SizeUtils.dp2px(68);
        dialogWindow.setAttributes(lp);
    }

    public NotInvolvedToPrizeDialog.OnClickBottomListener onClickBottomListener;


    public NotInvolvedToPrizeDialog setOnClickBottomListener(NotInvolvedToPrizeDialog.OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public NotInvolvedToPrizeDialog setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public NotInvolvedToPrizeDialog setType(String type) {
        this.type = type;
        return this;
    }

    public NotInvolvedToPrizeDialog setNumber(int number) {
        this.number = number;
        return this;
    }

    private void autoDismiss() {
        if (isShowing()) {
            // 10000 ms with 1000 ms ticks; only onFinish acts, by closing the dialog.
            mTimer = new CountDownTimerSupport(10 * 1000, 1000);
            mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
            mTimer.start();
        }
    }

    @Override
    public void dismiss() {
        // Stops the countdown only while it is running, then closes normally.
        if (mTimer != null && mTimer.isStart()) {
            mTimer.stop();
        }
        super.dismiss();
    }

    public interface OnClickBottomListener {

        void onCancelClick();

    }
}
