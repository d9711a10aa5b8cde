/*
 * Runs Rx request streams on the io scheduler behind the global progress indicator. addSubscribe
 * shows MainEnv's progress view, subscribes the observer so results arrive on the main thread, and
 * registers the observer with RxManage. The singleton is created lazily with double-checked
 * locking.
 */
package com.leo.library.net;

import com.leo.library.base.loading.MainEnv;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class RequestMethod {
    private static RequestMethod instance;

    public static RequestMethod getInstance() {
        if (instance == null) {
            synchronized (RequestMethod.class) {

                if (instance == null) {
                    instance = new RequestMethod();
                }
            }

        }
        return instance;
    }

    public <T> void addSubscribe(Observable<T> observable, DisposableObserver<T> observer) {
        // subscribe returns without waiting, so the progress view is hidden once the stream
        // ends or is disposed; results are delivered on the main thread.
        MainEnv.showProgress(true);
        observable
                .subscribeOn(Schedulers.io())
                //取消订阅放在子线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        MainEnv.showProgress(false);
                    }
                })
                .subscribe(observer);
        // Registered after subscribe, so RxManage receives an observer that is already subscribed.
        RxManage.getInstance().add(observer);
    }
}
