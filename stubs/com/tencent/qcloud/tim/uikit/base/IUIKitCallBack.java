// Stand-in for com.tencent.qcloud.tim.uikit.base.IUIKitCallBack of the Tencent IM UI kit.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
