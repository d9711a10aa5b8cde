// Stand-in for XPopup's com.lxj.xpopup.enums.PopupAnimation (XPopup is not served by the Maven
// registry): the show animation the app picks through XPopup.Builder.popupAnimation.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /** Slides down from above the popup's place while fading in. */
    TranslateAlphaFromTop
}
