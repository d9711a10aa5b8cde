/*
 * Lazily created singleton that collects Rx subscriptions in one CompositeDisposable so they can
 * all be cancelled together.
 */
package com.leo.library.net;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxManage {
    private static RxManage rxManage = null;
    public CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    public static RxManage getInstance() {
        if (rxManage == null) {
            synchronized (RxManage.class) {
                if (rxManage == null) {
                    rxManage = new RxManage();
                }
            }
        }
        return rxManage;
    }


    public void add(Disposable disposable) {
        mCompositeSubscription.add(disposable);
    }

    /**
     * Disposes every subscription added so far; unlike dispose, clear leaves the container usable
     * for later adds.
     */
    public void clear() {
        mCompositeSubscription.clear();

    }

}
