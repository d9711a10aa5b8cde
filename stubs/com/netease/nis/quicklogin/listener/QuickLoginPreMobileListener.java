// Stand-in for NetEase one-tap login (com.netease.nis.quicklogin.listener), not served by the
// Maven registry: the answer to prefetching the masked number of the SIM in use.
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginPreMobileListener extends QuickLoginListener {

    public abstract void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    public abstract void onGetMobileNumberError(String YDToken, String msg);
}
