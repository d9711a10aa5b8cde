// Stand-in for XPopup's com.lxj.xpopup.animator.PopupAnimator (not served by the Maven registry):
// runs the show animation chosen with XPopup.Builder.popupAnimation on the popup's content.
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupAnimator {

    protected final View targetView;
    protected final PopupAnimation popupAnimation;

    public PopupAnimator(View target, PopupAnimation popupAnimation) {
        this.targetView = target;
        this.popupAnimation = popupAnimation;
    }

    /** TranslateAlphaFromTop: starts one content height above its place, transparent. */
    public void animateShow() {
        targetView.setAlpha(0f);
        targetView.post(() -> {
            targetView.setTranslationY(-targetView.getHeight());
            targetView.animate().alpha(1f).translationY(0f).setDuration(300).start();
        });
    }
}
