// Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface), not served by the Maven
// registry. There is no push service behind it: init starts nothing, and setting an alias answers,
// on the main thread, with JPush's code 6012 ("push service stopped") instead of registering it.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public final class JPushInterface {

    private static final int CODE_SERVICE_STOPPED = 6012;
    private static boolean sDebugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        if (sDebugMode) {
            Log.d("JPush", "no push service in this build");
        }
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(CODE_SERVICE_STOPPED, alias, tags));
    }
}
