/*
 * Shows a prize result dialog with a winner's avatar and name, a winner count, and a list of
 * winning users that replaces the main content when the count is tapped and is swapped back by the
 * back icon. Chained setters only store values; show() applies those that are set and starts a
 * 60-second timer that closes the dialog. Every close, whether by the close view, the timer or a
 * caller, goes through the overridden dismiss, which tells the listener and stops the timer.
 */
package com.gallebex.house.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.WinUserModel;
import com.gallebex.house.ui.live.adapter.UserListAdapter;
import com.gallebex.house.view.RecyclerViewDivider;

import in.xiandan.countdowntimer.CountDownTimerSupport;
import in.xiandan.countdowntimer.OnCountDownTimerListener;

import java.util.ArrayList;
import java.util.List;

public class WonThePrizeDialog extends Dialog {

    /**
     * A new timer is made on each show() and is stopped in dismiss().
     */
    CountDownTimerSupport mTimer;
    public OnClickBottomListener onClickBottomListener;
    private ImageView ivHead;
    private ImageView ivBack;
    private TextView tvUsername;
    private TextView tvPrizeNum;
    private TextView tvPrizeTitle;
    private ImageView close;
    private ConstraintLayout clContent;
    private ConstraintLayout clList;
    private String headUrl;
    private String username;
    /**
     * Applied only when above zero; zero leaves the layout's own text.
     */
    private int number;

    /**
     * Owned by the dialog: setUsers copies the caller's elements in, so later changes to the
     * caller's list do not reach it.
     */
    private final List<WinUserModel> users = new ArrayList<>();
    private final UserListAdapter mAdapter = new UserListAdapter();

    public WonThePrizeDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_won_prize);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        tvPrizeNum.setOnClickListener(v -> {
            // The visibility check makes repeated taps do nothing once the list is open.
            if (clList.getVisibility() == View.GONE) {
                clList.setVisibility(View.VISIBLE);
                clContent.setVisibility(View.GONE);
            }
        });

        close.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                // The close view fires onCancelClick and then, through dismiss(), the listener's
                // dismiss, in that order.
                onClickBottomListener.onCancelClick();
            }
            dismiss();
        });

        ivBack.setOnClickListener(v -> {
            if (clList.getVisibility() == View.VISIBLE) {
                clList.setVisibility(View.GONE);
                clContent.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the views from onCreate exist and isShowing() is true, which
        // autoDismiss needs.
        refreshView();
    }

    private void refreshView() {

        if (!TextUtils.isEmpty(headUrl)) {
            GlideUtils.loadImgDefault(headUrl, ivHead);
        }

        if (!TextUtils.isEmpty(username)) {
            tvUsername.setText(username);
        }

        if (number > 0) {
            // The same count text goes on the content label and on the list title.
            tvPrizeNum.setText(number + "人中奖");
            tvPrizeTitle.setText(number + "人中奖");
        }

        // An empty list leaves the adapter's current rows untouched.
        if (!users.isEmpty()) {
            mAdapter.setList(users);
        }

        autoDismiss();
    }


    private void initView() {
        ivHead = findViewById(R.id.iv_head);
        tvUsername = findViewById(R.id.tv_username);
        tvPrizeNum = findViewById(R.id.tv_prize_num);
        close = findViewById(R.id.close);
        tvPrizeTitle = findViewById(R.id.tv_prize_title);
        clContent = findViewById(R.id.cl_content);
        clList = findViewById(R.id.cl_list);
        ivBack = findViewById(R.id.iv_back);
        RecyclerView mRecyclerView = findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Draws a 0.33dp divider in the given color between rows.
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(
                getContext(), LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.33f),
                Color.parseColor("#DFD7CE")));
        mRecyclerView.setAdapter(mAdapter);


        Window win = this.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        int widthPixels = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        // Leaves 34dp on each side, e.g. a 1080px screen at density 3 gives 1080 - 204 = 876px.
        layoutParams.width = widthPixels - SizeUtils.dp2px(34 * 2);
        win.setAttributes(layoutParams);
    }

    public WonThePrizeDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public WonThePrizeDialog setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        return this;
    }


    public WonThePrizeDialog setUsername(String username) {
        this.username = username;
        return this;
    }

    public WonThePrizeDialog setNumber(int number) {
        this.number = number;
        return this;
    }

    public WonThePrizeDialog setUsers(List<WinUserModel> users) {
        this.users.clear();
        // Clears before copying so rows from an earlier call do not pile up.
        this.users.addAll(users);
        return this;
    }

    private void autoDismiss() {
        if (isShowing()) {
            // Counts down 60000ms in 1000ms ticks; ticks are ignored and only the finish matters.
            mTimer = new CountDownTimerSupport(60000, 1000);
            mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Goes through the overridden dismiss, so the listener hears of a timed close
                    // too.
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
        // The listener is told before the timer stops and the window closes, on every close path.
        if (onClickBottomListener != null) {
            onClickBottomListener.dismiss();
        }
        // Stops the timer only when it is running, e.g. a close from the timer's own finish.
        if (mTimer != null && mTimer.isStart()) {
            mTimer.stop();
        }
        super.dismiss();
    }

    public interface OnClickBottomListener {

        void onCancelClick();//作废


        void dismiss();//结束
    }
}
