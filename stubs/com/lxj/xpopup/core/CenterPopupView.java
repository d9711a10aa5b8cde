// Stand-in for XPopup 2.x (com.lxj.xpopup.core.CenterPopupView), not served by the Maven registry:
// a popup shown in the middle of the screen, at most 80% of the screen width unless overridden.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context, Gravity.CENTER);
    }

    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
