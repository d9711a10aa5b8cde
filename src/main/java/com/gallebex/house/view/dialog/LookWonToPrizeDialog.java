/*
 * Shows a modal result panel after a prize draw, with a winner count and a switchable list of
 * winning users, and closes itself 60 seconds after being shown. Callers set the count, the users
 * and the list-only flag through chained setters before show(). show() then runs refreshView(),
 * which copies the stored values into the views and starts the countdown. The panel has two
 * sections, a summary (clContent) and a list (clList), and the count label and back icon switch
 * between them. dismiss() is overridden so that any call to it, including the timer's own finish,
 * stops a running countdown first.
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

public class LookWonToPrizeDialog extends Dialog {

    private TextView tvPrizeNum;
    private TextView tvPrizeTitle;
    private ConstraintLayout clContent;
    private ConstraintLayout clList;
    private ImageView close;
    private ImageView ivBack;
    private TextView tvMsg;
    /**
     * Winner count. At 0 a tap on the count label does not open the list, and the count texts keep
     * their layout values.
     */
    private int number;
    /**
     * When true, show() opens straight on the list section and hides the back icon, so the user
     * cannot switch to the summary.
     */
    private boolean isList;
    /**
     * Null until the first show; refreshView() creates a new one each time it runs while the
     * dialog is showing.
     */
    CountDownTimerSupport mTimer;
    /**
     * Holds its own copy of the list passed to setUsers, so later changes to the caller's list do
     * not reach the dialog.
     */
    private final List<WinUserModel> users = new ArrayList<>();

    private final UserListAdapter mAdapter = new UserListAdapter();

    public LookWonToPrizeDialog(Context context) {
        super(context, R.style.dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after setContentView; before that, initView's lookups would
        // find nothing.
        setContentView(R.layout.dialog_failed_to_prize);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        // Only opens the list from the summary and never switches back. With no winners the tap
        // does nothing.
        tvPrizeNum.setOnClickListener(view -> {
            if (number == 0) {
                return;
            }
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

        // Toggles between the two sections; each branch leaves exactly one of them visible.
        ivBack.setOnClickListener(view -> {
            if (clList.getVisibility() == View.VISIBLE) {
                clList.setVisibility(View.GONE);
                clContent.setVisibility(View.VISIBLE);
            } else if (clList.getVisibility() == View.GONE) {
                clList.setVisibility(View.VISIBLE);
                clContent.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views exist before refreshView
        // touches them.
        super.show();
        refreshView();
    }

    private void refreshView() {
        // For example, setNumber(3) puts 3 followed by the winners suffix into both the label and
        // the title. A count of 0 or less keeps the layout's text.
        if (number > 0) {
            tvPrizeNum.setText(number + "人中奖");
            tvPrizeTitle.setText(number + "人中奖");
        }
        // An empty list skips the adapter, so it keeps whatever it held before.
        if (!users.isEmpty()) {
            mAdapter.setList(users);
        }

        tvMsg.setText("本轮抽奖已开奖");

        if (isList) {
            //只显示奖励列表
            clList.setVisibility(View.VISIBLE);
            clContent.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
        }
        // Runs after super.show(), so isShowing() is true and the countdown starts.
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
        RecyclerView recyclerview = findViewById(R.id.recycler_view);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Divider 0.33dp thick, converted to pixels, drawn in a fixed color.
        recyclerview.addItemDecoration(new RecyclerViewDivider(getContext(),
                LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.33f), Color.parseColor("#DFD7CE")));
        recyclerview.setAdapter(mAdapter);
        Window dialogWindow = getWindow();
        //设置背景透明
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Screen width less 68dp. For example, a 1080 px screen at density 3 gives 1080 - 204 =
        // 876 px.
        lp.width = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels -
                SizeUtils.dp2px(68);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Optional; when null, the close icon only dismisses.
     */
    public LookWonToPrizeDialog.OnClickBottomListener onClickBottomListener;


    public LookWonToPrizeDialog setOnClickBottomListener(LookWonToPrizeDialog.OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public LookWonToPrizeDialog setNumber(int number) {
        this.number = number;
        return this;
    }

    public LookWonToPrizeDialog setIsList(boolean isList) {
        this.isList = isList;
        return this;
    }

    /**
     * Clears and then copies, so a second call replaces the users rather than appending. A null
     * argument throws in addAll.
     */
    public LookWonToPrizeDialog setUsers(List<WinUserModel> users) {
        this.users.clear();
        this.users.addAll(users);
        return this;
    }

    private void autoDismiss() {
        if (isShowing()) {
            // 60000 ms in total with 1000 ms ticks. The tick handler is empty; only onFinish acts,
            // by closing the dialog.
            mTimer = new CountDownTimerSupport(60 * 1000, 1000);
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
        // Checks isStart() so that stop() is called only on a running timer; a dialog shown with
        // no timer skips it.
        if (mTimer != null && mTimer.isStart()) {
            mTimer.stop();
        }
        super.dismiss();
    }

    /**
     * Notified when the close icon is tapped, just before the dialog dismisses.
     */
    public interface OnClickBottomListener {

        void onCancelClick();

    }
}
