package com.gallebex.house.ui.dialog;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.gallebex.house.R;

/**
 * Centre popup confirming that the user now follows (subscribes to) the building; closed by its
 * button or the close icon.
 */
public class SubscribeSuccessPopup extends CenterPopupView {

    public SubscribeSuccessPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.subscribe_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.subscribe_ok).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_subscribe_success;
    }
}
