/*
 * Feeds Gson-parsed replies straight to BaseObserver.onNext through a recording subclass. It
 * checks which of onSuccess or onFailed ran, with what code and message, and which toast
 * Robolectric saw. In the meta envelope, status 0 succeeds, and status 3 fails with that status
 * and a toast of msg. An exception from onSuccess must not turn into a failure or a toast. In the
 * success envelope, failures carry -1 and the reply's msg, and a 401 reply shows no toast while a
 * 400 reply does.
 */
package com.leo.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gallebex.house.model.CityModel;
import com.gallebex.house.model.UserModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.leo.library.net.house.HouseObjectResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * BaseObserver decides success and failure from the two reply envelopes of the backend: "meta"
 * (legacy listings host) and "success/code" (base host). Replies are parsed with Gson, as the
 * Retrofit converter does.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    /**
     * Records each callback as one line in calls and keeps the last successful reply, so tests can
     * check both the order of calls and parsed fields.
     */
    private static class Recorder<T> extends BaseObserver<T> {
        final List<String> calls = new ArrayList<>();
        T success;

        @Override
        public void onSuccess(T response) {
            success = response;
            calls.add("success");
        }

        @Override
        protected void onFailed(int code, String message) {
            calls.add("failed " + code + " " + message);
        }
    }

    /**
     * Parses json as the given type and calls onNext directly, with no network or scheduler, so
     * every callback has run before this returns.
     */
    private static <T> Recorder<T> deliver(String json, java.lang.reflect.Type type) {
        Recorder<T> observer = new Recorder<>();
        T reply = new Gson().fromJson(json, type);
        observer.onNext(reply);
        return observer;
    }

    @Test
    public void metaEnvelopeStatusZeroSucceedsOtherStatusFailsWithToast() {
        Recorder<CityModel> ok = deliver("{\"meta\":{\"status\":0,\"msg\":\"OK\"},"
                + "\"response\":[{\"siteId\":1,\"name\":\"厦门\",\"code\":\"350200\"}],\"totalsize\":1}", CityModel.class);
        assertEquals(List.of("success"), ok.calls);
        assertEquals("350200", ok.success.response.get(0).code);
        // ShadowToast keeps the toasts shown in this test, so null here means the success shown no
        // toast.
        assertNull(ShadowToast.getLatestToast());

        Recorder<CityModel> bad = deliver("{\"meta\":{\"status\":3,\"msg\":\"参数错误\"}}", CityModel.class);
        assertEquals(List.of("failed 3 参数错误"), bad.calls);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void metaEnvelopeFaultInOnSuccessIsNotReportedAsFailure() {
        Recorder<CityModel> observer = new Recorder<CityModel>() {
            @Override
            public void onSuccess(CityModel response) {
                super.onSuccess(response);
                throw new IllegalStateException("screen fault");
            }
        };
        CityModel reply = new Gson().fromJson("{\"meta\":{\"status\":0,\"msg\":\"OK\"},\"response\":[],\"totalsize\":0}", CityModel.class);
        // The screen's exception may escape onNext; the test only requires that it is not reported
        // through onFailed or a toast.
        try {
            observer.onNext(reply);
        } catch (IllegalStateException thrownByTheScreen) {
            // a fault of the screen's onSuccess, not of the reply
        }
        assertEquals(List.of("success"), observer.calls);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void successEnvelopeDecidesByFlagAndCode401HasNoToast() {
        java.lang.reflect.Type type = new TypeToken<HouseObjectResponse<UserModel>>() { }.getType();
        Recorder<HouseObjectResponse<UserModel>> ok = deliver(
                "{\"code\":200,\"success\":true,\"msg\":\"OK\",\"data\":{\"userId\":\"7\",\"token\":\"t-1\",\"userType\":1}}", type);
        assertEquals(List.of("success"), ok.calls);
        assertEquals("t-1", ok.success.getData().token);
        assertEquals(1, ok.success.getData().userType);

        Recorder<HouseObjectResponse<UserModel>> expired = deliver("{\"code\":401,\"success\":false,\"msg\":\"登录已过期\"}", type);
        // The envelope's code is not passed on: onFailed gets -1 for both the 401 and the 400
        // reply, with the reply's msg.
        assertEquals(List.of("failed -1 登录已过期"), expired.calls);
        // A count of 0 proves the 401 reply raised no toast at all, before the 400 case below adds
        // one.
        assertEquals(0, ShadowToast.shownToastCount());

        Recorder<HouseObjectResponse<UserModel>> refused = deliver("{\"code\":400,\"success\":false,\"msg\":\"验证码错误\"}", type);
        assertEquals(List.of("failed -1 验证码错误"), refused.calls);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
