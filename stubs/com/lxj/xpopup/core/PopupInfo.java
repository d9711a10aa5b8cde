// Stand-in for XPopup's com.lxj.xpopup.core.PopupInfo (not served by the Maven registry): the
// options an XPopup.Builder collects and hands to the popup it shows.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    /** Kept for the callers; the window's own soft-input mode moves the content here. */
    public boolean moveUpToKeyboard = true;
    public PopupAnimation popupAnimation;
}
