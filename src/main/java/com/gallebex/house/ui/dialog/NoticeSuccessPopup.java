/*
 * Shows a centered success notice whose text comes from the notice_success string, formatted with
 * the processed phone number and with the notice type passed twice. The close icon dismisses it.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.leo.library.utils.StringUtils;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.gallebex.house.R;

/**
 * 成功通知
 * */
public class NoticeSuccessPopup extends CenterPopupView {

    private String noticeMoblie,noticeType;
    private TextView popup_content;

    public NoticeSuccessPopup(Context context, String noticeMoblie, String noticeType) {
        super(context);
        this.noticeMoblie = noticeMoblie;
        this.noticeType = noticeType;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.popup_close_ico).setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeSuccessPopup.this.dismiss();
            }
        });

        popup_content = findViewById(R.id.popup_content);
        String text = getResources().getString(R.string.notice_success);
        // The number is passed through StringUtils.encryptionPhone before formatting, and the
        // field keeps the processed value.
        noticeMoblie = StringUtils.encryptionPhone(noticeMoblie);
        // The format string receives three arguments: the phone number, then noticeType for both
        // of the last two.
        text = String.format(text,noticeMoblie,noticeType,noticeType);
        popup_content.setText(text);
    }

    protected int getMaxWidth() {
        return super.getMaxWidth();
    }
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
    protected int getPopupHeight() {
        return 0;
    };
    protected int getPopupWidth() {
        return 0;
    };
    protected int getImplLayoutId() {
        return R.layout.custom_notices_popup;
    };
}
