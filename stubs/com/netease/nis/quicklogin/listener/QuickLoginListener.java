// Stand-in for NetEase one-tap login (com.netease.nis.quicklogin.listener), not served by the
// Maven registry: what both quick-login listeners share.
package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

public abstract class QuickLoginListener {

    /** Extra data sent along by the service; true when the listener consumed it. */
    public boolean onExtendMsg(JSONObject extendMsg) {
        return false;
    }
}
