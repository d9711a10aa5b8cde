/*
 * Base Rx observer that turns each emitted response into success or failure callbacks and each
 * stream error into a toast chosen by cause. onNext reads the response's meta block first and,
 * when that throws, falls back to the response's own success flag, code and message. onError maps
 * the throwable to an ExceptionReason, which onException shows as a short toast. onError and
 * onComplete both end in onFinish. Subclasses supply onSuccess and onFailed.
 */
package com.leo.library.net;

import android.net.ParseException;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonParseException;
import com.leo.library.net.house.HouseBaseResponse;
import com.leo.library.net.house.MetaResponse;
import com.leo.library.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * response 统一封装处理
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {


    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
        /**
         * Socket连接超时
         */
        SOCKET_TIMEOUT,
        /**
         * Socket异常
         */
        SOCKET_ERROR,


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(T t) {
        // Every emitted item must be a HouseBaseResponse; any other type throws ClassCastException
        // here, outside the try block.
        HouseBaseResponse baseResponse = (HouseBaseResponse) t;
        MetaResponse meta = baseResponse.getMeta();
        WeakReference<T> weakReference = new WeakReference<>(t);
        T t2 = weakReference.get();
        boolean metaSuccess = false;
        try {
            // Status 0 means success, reported after the try. Any other status calls onFailed with
            // that status and then onFail. For example, status 3 with msg "x" gives onFailed(3,
            // "x") and a toast of "x".
            if (0 == meta.getStatus()) {
                metaSuccess = true;
            } else {
                if (t2 != null) {
                    onFailed(meta.getStatus(), meta.getMsg());
                    onFail(meta.getMsg());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when reading meta throws, for example when meta is null. The top-level
            // isSuccess flag then decides, and failures report code -1 instead of a status.
            if (!baseResponse.isSuccess()) {
                if (t2 != null) {
                    // A 401 code calls onFailed(-1, msg) without onFail, so it shows no toast;
                    // other failing codes get both calls.
                    if(baseResponse.getCode()==401){
                        //处理token过期问题
                        onFailed(-1, baseResponse.getMsg());
                    }else {
                        onFailed(-1, baseResponse.getMsg());
                        onFail(baseResponse.getMsg());
                    }
                }
            } else {
                if (t2 != null) {
                    onSuccess(t);
                }
            }
        }
        // Meta success is reported outside the try, so an exception thrown inside onSuccess does
        // not fall into the fallback path above.
        if (metaSuccess && t2 != null) {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The checks run in order and the first match wins. A throwable that matches none of them
        // shows no toast but still reaches onFinish.
        if (e instanceof HttpException) {
            onException(ExceptionReason.BAD_NETWORK);
            LogUtils.e("Retrofit", 111);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            LogUtils.e("Retrofit", 222);
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            LogUtils.e("Retrofit", 333);
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            LogUtils.e("Retrofit", 444);
            onException(ExceptionReason.PARSE_ERROR);
        } else if (e instanceof SocketException) {
            onException(ExceptionReason.SOCKET_ERROR);
        } else if (e instanceof SocketTimeoutException) {
            onException(ExceptionReason.SOCKET_TIMEOUT);
        }
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public abstract void onSuccess(T response);

    protected abstract void onFailed(int code, String message);

    /**
     * 提示错误信息
     *
     * @param message error
     */
    public void onFail(String message) {
        ToastUtils.showShort(message);
    }

    public void onFinish() {
    }

    /**
     * 请求异常
     *
     * @param reason
     */
    public void onException(ExceptionReason reason) {
        // UNKNOWN_ERROR and any reason without its own case share the default toast.
        switch (reason) {
            case CONNECT_ERROR:

                ToastUtils.show("连接错误", Toast.LENGTH_SHORT);

                break;

            case CONNECT_TIMEOUT:

                ToastUtils.show("连接超时", Toast.LENGTH_SHORT);

                break;

            case BAD_NETWORK:

                ToastUtils.show("连接失败", Toast.LENGTH_SHORT);

                break;

            case PARSE_ERROR:

                ToastUtils.show("解析异常", Toast.LENGTH_SHORT);

                break;

            case SOCKET_TIMEOUT:
                ToastUtils.show("连接超时，请稍后再试", Toast.LENGTH_SHORT);
                break;
            case SOCKET_ERROR:
                ToastUtils.show("连接服务器失败", Toast.LENGTH_SHORT);
                break;

            case UNKNOWN_ERROR:
            default:

                ToastUtils.show("未知错误", Toast.LENGTH_SHORT);

                break;
        }
    }

}
