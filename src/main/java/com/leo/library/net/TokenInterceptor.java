/*
 * Adds the same four headers to every request, with the token sent under two header names. Because
 * addHeader appends, a header with the same name already on the request stays beside the new one.
 */
package com.leo.library.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

class TokenInterceptor implements Interceptor {

    private final String token;
    private final String siteId;

    TokenInterceptor(String token, String siteId) {
        this.token = token;
        this.siteId = siteId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .addHeader("app_user_token", token)
                .addHeader("token", token)
                .addHeader("platform", "android")
                .addHeader("site_id", siteId)
                .build());
    }

}
