/*
 * A centered dialog inviting the viewer to join a draw, with a countdown that closes it. Callers
 * set the gift name, winner count, joined flag and remaining time in milliseconds through chained
 * setters, then call show(). show() fills the message and starts a CountDownTimerSupport that
 * writes the remaining time each second. It also shows either the join button or the
 * already-joined tip. When the countdown finishes, the listener gets onTimeOut and the dialog
 * dismisses; dismiss() stops a running timer first.
 */
package com.gallebex.house.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;

import in.xiandan.countdowntimer.CountDownTimerSupport;
import in.xiandan.countdowntimer.OnCountDownTimerListener;

import java.text.SimpleDateFormat;

public class LookToPrizeDialog extends Dialog {
    private ImageView close;
    private RTextView tvJoin;
    private TextView tvTipsOver, tvMsg, countTime;
    private RelativeLayout rl_tips_over;
    private int number;
    private String giftName;
    private boolean join;
    private long time;

    public LookToPrizeDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lucky_draw);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        close.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onCancelClick();
            }
            dismiss();
        });
        tvJoin.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                // Passes the dialog itself to the listener and does not dismiss here, so the
                // dialog stays open after a join tap.
                onClickBottomListener.onJoin(this);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private SimpleDateFormat mDateFormat;

    private void refreshView() {
        // The message is set only when a gift name is present and the count is positive; otherwise
        // the layout text remains.
        if (!TextUtils.isEmpty(giftName) && number > 0) {
            tvMsg.setText("参与" + giftName + "即可抽奖，共" + number + "个中奖名额");
        }
        // setTime clamps time to zero or more, so 0 means no countdown and an empty time label.
        if (time > 0) {
            mDateFormat = new SimpleDateFormat("mm:ss");
            // Counts down time milliseconds in 1000 ms ticks.
            mTimer = new CountDownTimerSupport(time, 1000);
            mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Minutes are not wrapped at 60: 125000 ms gives 125000/60000 = 2 and 125 % 60
                    // = 5, so "02:05", while 3600000 ms gives "60:00".
                    String sDate = String.format("%02d:%02d", millisUntilFinished / 60000,
                            (millisUntilFinished / 1000) % 60);
                    countTime.setText(sDate);
                }

                @Override
                public void onFinish() {
                    // Notifies before dismissing, so the listener runs while the dialog is still
                    // showing.
                    if (onClickBottomListener != null) {
                        onClickBottomListener.onTimeOut();
                    }
                    dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
            mTimer.start();
        } else {
            countTime.setText("");
        }
        // A joined viewer sees the tip instead of the join button; otherwise the button is shown
        // and the tip hidden.
        if (join) {
            tvJoin.setVisibility(View.GONE);
            tvTipsOver.setVisibility(View.VISIBLE);
        } else {
            tvJoin.setVisibility(View.VISIBLE);
            tvTipsOver.setVisibility(View.GONE);
        }

    }

    private void initView() {
        tvMsg = findViewById(R.id.tv_msg);
        close = findViewById(R.id.close);
        countTime = findViewById(R.id.count_time);
        tvJoin = findViewById(R.id.tv_join);
        tvTipsOver = findViewById(R.id.tv_tips_over);

        rl_tips_over = findViewById(R.id.rl_tips_over);
        // INVISIBLE rather than GONE, so the container keeps its space in the layout.
        rl_tips_over.setVisibility(View.INVISIBLE);
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = getContext().getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels - SizeUtils.dp2px(68);

        window.setAttributes(params);
    }

    public LookToPrizeDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onCancelClick();

        void onJoin(LookToPrizeDialog dialog);

        void onTimeOut();
    }

    public LookToPrizeDialog setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public LookToPrizeDialog setNumber(int number) {
        this.number = number;
        return this;
    }

    public LookToPrizeDialog setJoin(boolean join) {
        this.join = join;
        return this;
    }

    public LookToPrizeDialog setTime(long time) {
        // Negative values become 0, for example -500 gives 0, which refreshView treats as having
        // no countdown.
        this.time = time < 0 ? 0 : time;
        return this;
    }

    CountDownTimerSupport mTimer;

    @Override
    public void dismiss() {
        if (mTimer != null) {
            // Stopping the timer here keeps onFinish from firing onTimeOut after the dialog was
            // closed some other way.
            if (mTimer.isStart()) {
                mTimer.stop();
            }
        }
        super.dismiss();
    }
}
