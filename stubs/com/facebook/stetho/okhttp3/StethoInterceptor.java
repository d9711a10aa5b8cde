// Stand-in for Stetho's OkHttp 3 interceptor (com.facebook.stetho.okhttp3.StethoInterceptor), which
// the Maven registry does not serve. The original reports traffic to Chrome DevTools once Stetho is
// initialized; the app never initializes Stetho, so the request simply goes on unchanged.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
