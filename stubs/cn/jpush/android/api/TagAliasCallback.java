// Stand-in for JPush (cn.jpush.android.api.TagAliasCallback), not served by the Maven registry: the
// result of setting the device's alias and tags (code 0 is success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
