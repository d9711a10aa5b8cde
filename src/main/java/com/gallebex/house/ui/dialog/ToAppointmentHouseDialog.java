/*
 * Collects a phone number for booking a house viewing, in a centered dialog sized to the screen
 * width. A caller may preset a number with setPhone before show, and show then writes a masked
 * form into the text view while keeping the full number in the view's tag. The edit icon swaps the
 * masked text for an input field. The submit button reads whichever of the two is visible, rejects
 * an empty value with a toast, and passes the number to the listener before closing.
 */
package com.gallebex.house.ui.dialog;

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

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.leo.library.utils.ToastCustomUtils;
import com.leo.library.widget.search.ClearREditText;
import com.gallebex.house.R;

import java.util.Objects;

/**
 * 预约看房
 */
public class ToAppointmentHouseDialog extends Dialog {

    public ToAppointmentHouseDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    public OnClickBottomListener onClickBottomListener;
    TextView tvPhoneNumber;
    String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_to_appointment_house);
        // Touches outside are ignored, so the dialog stays open until one of its buttons or the
        // back key closes it.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        ImageView ivEdit = findViewById(R.id.iv_edit_phone);
        tvPhoneNumber = findViewById(R.id.tv_phone_number);
        ClearREditText etPhone = findViewById(R.id.et_phone_number);
        findViewById(R.id.tv_to_appointment).setOnClickListener(v -> {
            String phone = "";
            if (etPhone.getVisibility() == View.VISIBLE) {
                phone = Objects.requireNonNull(etPhone.getText()).toString();
            } else if (tvPhoneNumber.getVisibility() == View.VISIBLE) {
                // Reads the tag rather than the text, because the text holds only the masked form.
                phone = tvPhoneNumber.getTag().toString();
            }
            if (phone.isEmpty()) {
                ToastCustomUtils.showShort("请输入联系方式");
                return;
            }
            if (null != onClickBottomListener) {
                onClickBottomListener.onToAppointment(phone);
            }
            dismiss();
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        ivEdit.setOnClickListener(v -> {
            tvPhoneNumber.setVisibility(View.GONE);
            ivEdit.setVisibility(View.GONE);
            etPhone.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show because the first show triggers onCreate, which assigns the
        // tvPhoneNumber that refreshView writes to.
        refreshView();
    }

    private void refreshView() {
        String tel = "";
        if (!TextUtils.isEmpty(phone)) {
            // Keeps the first three digits, replaces the next four with stars and keeps the rest,
            // so 12345678901 becomes 123****8901. Numbers shorter than seven characters are shown
            // unchanged, and the tag is set only when a number was preset.
            tel = phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
            tvPhoneNumber.setText(tel);
            tvPhoneNumber.setTag(phone);
        }
    }

    public String getPhone() {
        return phone;
    }

    public ToAppointmentHouseDialog setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    private void initView() {
        Window dialogwindow = getWindow();
        dialogwindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogwindow.getAttributes();
        // Screen width minus 32 dp, which leaves a 16 dp margin on each side once the window is
        // centered.
        int width = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - SizeUtils.dp2px(32);
        dialogwindow.setGravity(Gravity.CENTER);
        lp.width = width;
        dialogwindow.setAttributes(lp);
    }


    public ToAppointmentHouseDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onToAppointment(String phone);
    }
}
