// Stand-in for XPopup 2.x (com.lxj.xpopup.core.BottomPopupView), not served by the Maven registry:
// a popup shown along the bottom edge of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}
