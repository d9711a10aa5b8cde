// Stand-in for XPopup 2.x (com.lxj.xpopup.impl.PartShadowPopupView), not served by the Maven
// registry: a drop-down panel. No anchor view is ever given by the app, so it drops from the top of
// the content area, with the shadow below it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;

import com.lxj.xpopup.core.BasePopupView;

public abstract class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }
}
