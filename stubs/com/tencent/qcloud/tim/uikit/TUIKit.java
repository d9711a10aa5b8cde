// Stand-in for com.tencent.qcloud.tim.uikit.TUIKit, the entry class of the Tencent IM UI kit (a source
// module of the IM demo, never published). login goes through the V2TIMManager stand-in, so it
// succeeds locally; the callback comes on the main thread.
package com.tencent.qcloud.tim.uikit;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class TUIKit {
    private TUIKit() {
    }

    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    /** The application context: the running Application, or null outside an app process. */
    @SuppressLint("PrivateApi")
    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
