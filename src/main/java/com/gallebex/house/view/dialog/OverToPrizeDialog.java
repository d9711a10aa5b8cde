/*
 * Shows a lucky-draw invitation with a mm:ss countdown and a join button. It tells a listener when
 * the user closes it, taps join, or the time runs out. Callers set the gift name, winner count,
 * remaining time and whether the user already joined, then call show(). refreshView then fills the
 * message, starts the countdown from time and picks between the join button and the already-joined
 * tip. onJoin receives the dialog itself and the dialog stays open after a join tap, so closing or
 * updating it is up to the listener.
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
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;

import in.xiandan.countdowntimer.CountDownTimerSupport;
import in.xiandan.countdowntimer.OnCountDownTimerListener;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class OverToPrizeDialog extends Dialog {
    private TextView tvMsg;
    private ImageView close;
    private TextView countTime;
    private RTextView tvJoin;
    private TextView tvTipsOver;
    private String giftName;
    private int number;
    /**
     * Remaining milliseconds. setTime clamps negatives to 0, and at 0 no countdown starts, so the
     * dialog stays until it is closed.
     */
    private long time;
    /**
     * True when the user has already joined: the join button is hidden and the tip is shown
     * instead.
     */
    private boolean join;
    /**
     * Created only when time is positive and stays null otherwise, which dismiss() allows for.
     */
    private CountDownTimerSupport mTimer;

    public OverToPrizeDialog(Context context) {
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
        // Does not dismiss; the listener receives this dialog and decides what to do with it.
        tvJoin.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onJoin(this);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void refreshView() {
        if (!TextUtils.isEmpty(giftName) && number > 0) {
            tvMsg.setText("参与" + giftName + "即可抽奖，共" + number + "个中奖名额");
        }
        if (time > 0) {
            // Formats the remaining milliseconds as minutes and seconds. UTC keeps the local time
            // offset out of the result, e.g. 90500 ms shows 01:30.
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            mTimer = new CountDownTimerSupport(time, 1000);
            mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                public void onTick(long millisUntilFinished) {
                    countTime.setText(dateFormat.format(millisUntilFinished));
                }

                @Override
                public void onFinish() {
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
        }
        // After show, exactly one of the join button and the tip is visible.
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
        Window dialogWindow = getWindow();
        //设置背景透明
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels -
                SizeUtils.dp2px(68);
        dialogWindow.setAttributes(lp);
    }

    public OnClickBottomListener onClickBottomListener;


    public OverToPrizeDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OverToPrizeDialog setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public OverToPrizeDialog setNumber(int number) {
        this.number = number;
        return this;
    }

    public OverToPrizeDialog setJoin(boolean join) {
        this.join = join;
        return this;
    }

    public OverToPrizeDialog setTime(long time) {
        // Negative input is stored as 0; e.g. setTime(-500) leaves time at 0, and no countdown
        // runs.
        this.time = time < 0 ? 0 : time;
        return this;
    }


    @Override
    public void dismiss() {
        if (mTimer != null && mTimer.isStart()) {
            mTimer.stop();
        }
        super.dismiss();
    }

    /**
     * Callbacks for the close tap, the end of the countdown and the join tap. A null listener is
     * skipped at each call site.
     */
    public interface OnClickBottomListener {

        void onCancelClick();

        void onTimeOut();

        void onJoin(OverToPrizeDialog dialog);
    }
}
