// Stand-in for NetEase one-tap login (com.netease.nis.quicklogin.listener), not served by the
// Maven registry: the answer to the one-tap login (the carrier's access code) or its failure.
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginTokenListener extends QuickLoginListener {

    public abstract void onGetTokenSuccess(String YDToken, String accessCode);

    public abstract void onGetTokenError(String YDToken, String msg);

    /** The user closed the carrier's login page. */
    public void onCancelGetToken() {
    }
}
