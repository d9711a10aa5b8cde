/*
 * A centered draw-result dialog with two panels: a summary and a list of winners in a
 * RecyclerView. Callers set the winner count and user list through the chained setters before
 * show(). show() then writes the count into both title views, gives the stored users to the
 * adapter and starts a one-minute timer that dismisses the dialog. Tapping the count opens the
 * list panel when the count is nonzero, and the back icon returns to the summary. The overridden
 * dismiss() stops the timer before closing.
 */
package com.gallebex.house.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.WinUserModel;
import com.gallebex.house.ui.live.adapter.UserListAdapter;
import com.gallebex.house.view.RecyclerViewDivider;

import in.xiandan.countdowntimer.CountDownTimerSupport;
import in.xiandan.countdowntimer.OnCountDownTimerListener;

import java.util.ArrayList;
import java.util.List;

public class FailedToPrizeDialog extends Dialog {
    private TextView tvPrizeNum, tvPrizeTitle, tvMsg;
    private ConstraintLayout clContent, clList;
    private ImageView close, ivBack;
    private int number;
    /**
     * setUsers clears and refills this list, so the list the caller passed in is not kept.
     */
    private final List<WinUserModel> users = new ArrayList<>();
    private final UserListAdapter mAdapter = new UserListAdapter();

    public FailedToPrizeDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_failed_to_prize);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        tvPrizeNum.setOnClickListener(view -> {
            // With zero winners the list panel cannot be opened.
            if (number == 0) {
                return;
            }
            // Switches only while the list is hidden, so repeated taps change nothing.
            if (clList.getVisibility() == View.GONE) {
                clList.setVisibility(View.VISIBLE);
                clContent.setVisibility(View.GONE);
            }
        });
        close.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onCancelClick();
            }
            dismiss();
        });
        ivBack.setOnClickListener(view -> {
            if (clList.getVisibility() == View.VISIBLE) {
                clList.setVisibility(View.GONE);
                clContent.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void refreshView() {
        // A count of zero or less leaves both titles with their layout text.
        if (number > 0) {
            tvPrizeNum.setText(number + "人中奖");
            tvPrizeTitle.setText(number + "人中奖");
        }
        // An empty user list does not clear the adapter, so rows from an earlier show() stay
        // visible.
        if (!users.isEmpty()) {
            mAdapter.setList(users);
        }
        // Runs after super.show(), so the isShowing() check inside autoDismiss passes.
        autoDismiss();
    }

    private void initView() {
        tvPrizeNum = findViewById(R.id.tv_prize_num);
        tvPrizeTitle = findViewById(R.id.tv_prize_title);
        clContent = findViewById(R.id.cl_content);
        clList = findViewById(R.id.cl_list);
        close = findViewById(R.id.close);
        ivBack = findViewById(R.id.iv_back);
        tvMsg = findViewById(R.id.tv_msg);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a divider 0.33dp thick in a fixed beige color between rows.
        recyclerView.addItemDecoration(
                new RecyclerViewDivider(getContext(),
                        LinearLayoutManager.HORIZONTAL,
                        SizeUtils.dp2px(.33f),
                        Color.parseColor("#DFD7CE")));
        recyclerView.setAdapter(mAdapter);
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width is the screen width minus 68dp.
        params.width = getContext().getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels - SizeUtils.dp2px(68);

        window.setAttributes(params);
    }

    public FailedToPrizeDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;


    public FailedToPrizeDialog setNumber(int number) {
        this.number = number;
        return this;
    }

    public FailedToPrizeDialog setUsers(List<WinUserModel> models) {
        // models must not be null; addAll would throw after the old entries were already cleared.
        users.clear();
        users.addAll(models);
        return this;
    }

    public interface OnClickBottomListener {
        void onCancelClick();
    }

    CountDownTimerSupport mTimer;

    // Closes the dialog one minute after it is shown.
    private void autoDismiss() {
        // Starts a countdown only while the dialog is showing, so a call on a hidden dialog does
        // nothing.
        if (isShowing()) {
            // Stops a timer still running from an earlier show() so only one countdown can dismiss
            // the dialog.
            if (mTimer != null && mTimer.isStart()) {
                mTimer.stop();
            }
            // 60 * 1000 = 60000 ms in total with 1000 ms ticks; onTick is empty and only onFinish
            // acts.
            mTimer = new CountDownTimerSupport(60 * 1000, 1000);
            mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                @Override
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
        // Stopping the timer here keeps onFinish from calling dismiss() again after a manual
        // close.
        if (mTimer != null) {
            if (mTimer.isStart()) {
                mTimer.stop();
            }
        }
        super.dismiss();
    }
}
