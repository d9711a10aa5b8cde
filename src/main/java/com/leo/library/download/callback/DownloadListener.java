/*
 * Callback that receives the raw OkHttp response body when a download starts.
 */
package com.leo.library.download.callback;

import okhttp3.ResponseBody;

public interface DownloadListener {
    void onStart(ResponseBody response);
}
