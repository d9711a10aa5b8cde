// Stand-in for com.tencent.map.tools.net.http.HttpResponseListener of the Tencent map SDK: the
// callback of a TencentSearch request.
package com.tencent.map.tools.net.http;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T result);

    void onFailure(int statusCode, String message, Throwable throwable);
}
