// Stand-in for the JShare Android SDK (cn.jiguang.share.android.api.JShareInterface), not served by
// the Maven registry: the app only initializes it, which here sets nothing up.
package cn.jiguang.share.android.api;

import android.content.Context;

public final class JShareInterface {

    private JShareInterface() {
    }

    public static void init(Context context) {
    }
}
