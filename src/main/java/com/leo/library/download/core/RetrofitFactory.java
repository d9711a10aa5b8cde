package com.leo.library.download.core;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit for file downloads (streamed bodies, no JSON converter) and cancelling a running
 * download.
 */
public class RetrofitFactory {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /** A Retrofit whose base is the host of the given file url. */
    public static BaseApi createDownloadApi(String url) {
        HttpUrl base = HttpUrl.get(url).resolve("/");
        return new Retrofit.Builder()
                .baseUrl(base)
                .client(CLIENT)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(BaseApi.class);
    }

    /** Stops the download behind this Disposable; null or already stopped is fine. */
    public static void cancel(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
