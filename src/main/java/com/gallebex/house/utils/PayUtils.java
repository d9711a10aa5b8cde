/*
 * Starts payments through the WeChat and Alipay SDKs from a lazily created singleton. wxPay copies
 * a server-issued order into a PayReq, registers the app id and sends the request to WeChat, and
 * this method returns no outcome. aliPay runs the blocking Alipay call on an IO thread and handles
 * its result map on the main thread. It posts a PayResult on EventBus when the status is "9000".
 */
package com.gallebex.house.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gallebex.house.model.WxPayOrderModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayUtils {

    private static PayUtils mInstance;
    private PayUtils() {
    }
    /**
     * The synchronized modifier keeps two threads from creating separate instances on first use.
     */
    public static synchronized PayUtils getInstance() {
        if (mInstance == null) {
            mInstance = new PayUtils();
        }
        return mInstance;
    }

    public void wxPay(Context context, WxPayOrderModel.PayOrder wxPayOrderModel){
        //应用调用 sendReq 之前，先调用 registerApp 将应用注册到微信。
        final IWXAPI msgAPI = WXAPIFactory.createWXAPI(context, wxPayOrderModel.getAppid(), true);
        PayReq request = new PayReq();
        request.appId = wxPayOrderModel.getAppid();//微信开放平台审核通过的应用APPID
        request.nonceStr = wxPayOrderModel.getNoncestr();// 随机字符串
        request.packageValue = wxPayOrderModel.getPackages();
        request.sign = wxPayOrderModel.getSign();//签名
        request.partnerId = wxPayOrderModel.getPartnerid();// 微信支付分配的商户号
        request.prepayId = wxPayOrderModel.getPrepayid();// 微信返回的支付交易会话ID
        request.timeStamp = wxPayOrderModel.getTimestamp(); // 时间戳
        // 将该app注册到微信
        msgAPI.registerApp(wxPayOrderModel.getAppid());
        msgAPI.sendReq(request);
    }

    /**
     * 支付宝支付
     */
    public void aliPay(Activity context, String orderInfo) {
       // payV2 blocks until the Alipay flow ends, so it is wrapped in an Observable that is later
       // subscribed on Schedulers.io() to keep it off the main thread.
       Observable observable = Observable.create(new ObservableOnSubscribe<Map<String,String>>() {
           @Override
           public void subscribe(ObservableEmitter<Map<String,String>> emitter) throws Exception {
               PayTask alipay = new PayTask(context);
               Map<String, String> result = alipay.payV2(orderInfo, true);
               emitter.onNext(result);
               emitter.onComplete();
           }
       });
        Observer observer = new Observer<Map<String,String>>(){
            // Kept from onSubscribe so the subscription can be disposed after the single result or
            // on completion.
            Disposable disposable;
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Map<String, String> result) {
                PayResult payResult = new PayResult(result);
                payResult.getResult();
                // Only a result status of "9000" is posted; any other status is dropped without an
                // event.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    EventBus.getDefault().post(payResult);
                }
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only printed, and no event is posted.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }

        };

        // Work runs on the IO scheduler and results arrive on the Android main thread, so EventBus
        // subscribers receive the PayResult on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
