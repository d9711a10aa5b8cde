/*
 * A centered confirmation dialog that shows a text and, on OK, strips the call string from it and
 * broadcasts the rest as a phone number in a sticky FreeCallEB. Cancel only closes the dialog.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.gallebex.house.R;
import com.gallebex.house.model.FreeCallEB;

import org.greenrobot.eventbus.EventBus;

public class CustomPopup extends CenterPopupView {
    private String content;
    private TextView popup_content;
    /**
     * Copied into the event; it stays 0 when the two-argument constructor is used.
     */
    private int tag;

    public CustomPopup(Context context, String content) {
        super(context);
        this.content = content;
    }

    public CustomPopup(Context context, String content, int tag) {
        super(context);
        this.content = content;
        this.tag = tag;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.popup_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.popup_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                FreeCallEB freeCallEB = new FreeCallEB();
                freeCallEB.tag = tag;
                // replace removes every occurrence of the call string. If the content is that
                // string followed by digits, only the digits are left.
                freeCallEB.phoneNumber = content.replace(StringUtils.getString(R.string.call), "");
                // Sticky, so a subscriber that registers after this post still receives the latest
                // FreeCallEB.
                EventBus.getDefault().postSticky(freeCallEB);
            }
        });
        popup_content = findViewById(R.id.popup_content);
        popup_content.setText(content);
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}
