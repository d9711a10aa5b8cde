/*
 * Interceptor that can move a request to an alternate host, decodes the request and response
 * bodies as text, and logs the site_id header before returning the response it received. The
 * response body is fully buffered and read from a copy, so later readers still get the whole body.
 */
package com.leo.library.net;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Charset UTF8 = Charset.forName("UTF-8");
        //修改url拦截器
        Request request = chain.request();
        //在header中查找到传过来的参数，即需要改变的url，避免直接用request.url()查找的时候出现异常
        List<String> values = request.headers("url_mark");
        if (values != null && values.size() > 0) {
            HttpUrl url=null;
            // 2 为备用HOST
            if (values.get(0).equals("2")){
                url = HttpUrl.parse(request.url().url().toString().replace("https://api-main.example/","https://api-alt.example/"));
            }
            // url stays null when the first url_mark value is not "2" or the rewritten text does
            // not parse, so the request goes on unchanged; the url_mark header itself stays on the
            // request.
            if (url != null) {
                request = request.newBuilder()
                        .url(url)
                        .build();
            }
        }
        RequestBody requestBody = request.body();
        String reqContent = null;
        if (requestBody != null) {
            Buffer requestBuffer = new Buffer();
            // The body is copied into a local buffer to decode it, using UTF-8 when there is no
            // content type or charset.
            requestBody.writeTo(requestBuffer);
            MediaType requestContentType = requestBody.contentType();
            Charset requestCharset = UTF8;
            if (requestContentType != null) {
                requestCharset = requestContentType.charset(UTF8);
            }
            reqContent = requestBuffer.readString(requestCharset);
        }



        LogUtils.e("请求site_id:" + request.header("site_id"));
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        String responseContent = null;
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's buffer.
            // Reading a clone leaves that buffer intact for the caller.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            responseContent = buffer.clone().readString(charset);

        }
        return response;
    }
}
