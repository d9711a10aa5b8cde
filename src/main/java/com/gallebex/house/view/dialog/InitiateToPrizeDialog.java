/*
 * A centered form dialog for starting a prize draw. It has three text fields and a join-type label
 * whose text a listener fills in when the type row is tapped. On submit it maps the label to a
 * type id and checks that each field is non-empty. It shows a toast and stops at the first empty
 * field. Otherwise it passes the id and the raw strings to onSubmit and dismisses. Each call to
 * dismiss() also calls the listener's dismiss().
 */
package com.gallebex.house.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.leo.library.utils.ToastUtils;
import com.leo.library.widget.search.ClearEditText;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;

public class InitiateToPrizeDialog extends Dialog {
    private ImageView close;
    private TextView tvJoinType;
    private RConstraintLayout clType;
    private RTextView tvSubmit;
    private ClearEditText etTime, etQuota, etGiftName;


    public InitiateToPrizeDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_initiate_to_prize);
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
        clType.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                // The dialog never writes the label itself; it hands the TextView to the listener,
                // and whatever text is left there is read on submit.
                onClickBottomListener.selectJoinType(tvJoinType);
            }
        });
        tvSubmit.setOnClickListener(view -> {
            String time = etTime.getText().toString();
            String quota = etQuota.getText().toString();
            String gift = etGiftName.getText().toString();
            String type = tvJoinType.getText().toString();
            // "1" for comment, "2" for like; anything else falls back to "1"
            String typeId;
            // The match is exact, so any other label text, including one with extra spaces, maps
            // to "1".
            if (type.equals("评论")) {
                typeId = "1";
            } else if (type.equals("点赞")) {
                typeId = "2";
            } else {
                typeId = "1";
            }
            // The fields are checked in the order time, quota, gift, and only for emptiness;
            // whitespace or non-numeric input is passed on as typed.
            if (time.isEmpty()) {
                ToastUtils.showShort("请输入抽奖时长");
                return;
            }
            if (quota.isEmpty()) {
                ToastUtils.showShort("请输入中奖名额");
                return;
            }
            if (gift.isEmpty()) {
                ToastUtils.showShort("请输入礼品名称");
                return;
            }
            if (onClickBottomListener != null) {
                onClickBottomListener.onSubmit(typeId, time, quota, gift);
            }

            // Reached only when all three fields are filled; through the override this also fires
            // the listener's dismiss().
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void refreshView() {

    }

    private void initView() {
        close = findViewById(R.id.close);
        tvJoinType = findViewById(R.id.tv_join_type);
        clType = findViewById(R.id.cl_type);
        tvSubmit = findViewById(R.id.tv_submit);
        etTime = findViewById(R.id.et_time);
        etQuota = findViewById(R.id.et_quota);
        etGiftName = findViewById(R.id.et_gift_name);
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width is the screen width minus 68dp.
        params.width = getContext().getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels - SizeUtils.dp2px(68);

        window.setAttributes(params);
    }

    public InitiateToPrizeDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onSubmit(String joinType, String time, String quota, String giftName);

        void onCancelClick();

        void selectJoinType(TextView tvJoinType);

        void dismiss();
    }

    @Override
    public void dismiss() {
        // Notifies before closing, so after the close button the listener sees onCancelClick and
        // then dismiss, and after a valid submit it sees onSubmit and then dismiss.
        if (onClickBottomListener != null) {
            onClickBottomListener.dismiss();
        }
        super.dismiss();
    }
}
