package com.gallebex.house.configuration.Interceptor;

import com.gallebex.house.model.LoginVerImgEB;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * For the captcha request (image/yzm): an image reply is posted as a LoginVerImgEB carrying the
 * image bytes, and the body handed on becomes a plain success envelope so the JSON observer
 * completes normally. Any other reply passes through unchanged.
 */
public class LoginVerImgInterceptor implements Interceptor {

    private static final String SUCCESS_JSON = "{\"code\":200,\"success\":true,\"msg\":\"OK\"}";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            return response;
        }
        MediaType type = body.contentType();
        if (type == null || !"image".equals(type.type())) {
            return response;
        }
        LoginVerImgEB event = new LoginVerImgEB();
        event.imgByte = body.bytes();
        EventBus.getDefault().post(event);
        return response.newBuilder()
                .body(ResponseBody.create(MediaType.parse("application/json;charset=UTF-8"), SUCCESS_JSON))
                .build();
    }
}
