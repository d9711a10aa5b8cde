/*
 * Builds Retrofit instances that share one Gson converter and one RxJava2 call adapter, both
 * created once in the singleton's constructor. Each createRetrofit call first gets an
 * OkHttpClient.Builder: the full one from the list-based createOkHttp (disk cache, persistent
 * cookies, retry), the slim single-interceptor one, or one supplied by the caller. It can then
 * limit trust to a given certificate text before the client is built. getSslSocketFactory builds a
 * socket factory from certificate text on its own and caches it in the shared instance.
 */
package com.leo.library.net;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.leo.library.base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitService {
    private final static String TAG = "RetrofitService";

    /**
     * Created eagerly when the class loads, so the Gson and factory setup runs once and every
     * caller shares the same converter and call adapter.
     */
    private static RetrofitService instance = new RetrofitService();

    private RetrofitService() {
        // Dates are read and written with the pattern below, which has a literal T and no time
        // zone part; Double values go through JsonDoubleAdapter.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Double.class, new JsonDoubleAdapter())//序列化
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();
        gsonConverterFactory = GsonConverterFactory.create(gson);
    }

    public static RetrofitService getInstance() {
        return instance;
    }

    // 超时时间
    private static final int HTTP_CONNECT_DEFAULT_TIMEOUT = 60;
    private static final int HTTP_READ_DEFAULT_TIMEOUT = 60;
    private static final int HTTP_WRITE_DEFAULT_TIMEOUT = 60;

    private RxJava2CallAdapterFactory rxJavaCallAdapterFactory;
    private GsonConverterFactory gsonConverterFactory;

    /**
     * Filled by getSslSocketFactory and null until that method succeeds once.
     */
    private SSLSocketFactory sslSocketFactory;

    /**
     * Certificate trust is applied to the builder before build(), because the client's settings
     * are fixed once it is built; a null or empty httpCer leaves default trust.
     */
    public Retrofit createRetrofit(String baseUrl, String httpCer, List<Interceptor> interceptors) {

        OkHttpClient.Builder builder = createOkHttp(interceptors);

        //添加证书的配置
        applyServerCertificate(builder, httpCer);

        return new Retrofit.Builder().client(builder.build())
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .addConverterFactory(gsonConverterFactory)
                .baseUrl(baseUrl)
                .build();
    }

    public Retrofit createRetrofit(String baseUrl, String httpCer, Interceptor interceptor) {

        OkHttpClient.Builder builder = createOkHttp(interceptor);

        //添加证书的配置
        applyServerCertificate(builder, httpCer);

        return new Retrofit.Builder().client(builder.build())
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .addConverterFactory(gsonConverterFactory)
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * The certificate step changes the caller's builder in place, so a builder reused afterwards
     * keeps that trust setting.
     */
    public Retrofit createRetrofit(String baseUrl, String httpCer, OkHttpClient.Builder builder) {

        //添加证书的配置
        applyServerCertificate(builder, httpCer);

        return new Retrofit.Builder().client(builder.build())
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .addConverterFactory(gsonConverterFactory)
                .baseUrl(baseUrl)
                .build();
    }

    public OkHttpClient.Builder createOkHttp(List<Interceptor> interceptors) {

        //自定义文件path
        Cache cache = new Cache(new File(BaseApplication.context.getCacheDir(), "HttpCache"),1024 * 1024 * 50);

        // The cache above holds up to 1024 * 1024 * 50 = 52,428,800 bytes. Cookies are persisted
        // to shared preferences, so they survive app restarts.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(BaseApplication.context));

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(cookieJar);
        builder.cache(cache);
        builder.retryOnConnectionFailure(true);

        // Each of the three timeouts is 60 seconds.
        builder.connectTimeout(HTTP_CONNECT_DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(HTTP_READ_DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(HTTP_WRITE_DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // Interceptors are added in list order, and a null list adds none. Stetho ones become
        // network interceptors and the rest application interceptors.
        if (interceptors != null) {
            for (int i = 0; i < interceptors.size(); i++) {
                if (isNetworkInterceptor(interceptors.get(i))) {
                    builder.addNetworkInterceptor(interceptors.get(i));
                } else {
                    builder.addInterceptor(interceptors.get(i));
                }
            }
        }
        // With the setting house.stub.url (the backend stand-in), every host goes there; X-Stub-Host keeps the original.
        final okhttp3.HttpUrl stub = okhttp3.HttpUrl.parse(System.getProperty("house.stub.url", ""));
        // The rewrite is added only when the house.stub.url property parses as a URL. It is added
        // after the listed application interceptors, so they see the original host, while network
        // interceptors and the server see the property's scheme, host and port; path and query are
        // unchanged.
        if (stub != null) builder.addInterceptor(chain -> {
            okhttp3.Request r = chain.request();
            okhttp3.HttpUrl u = r.url().newBuilder().scheme(stub.scheme()).host(stub.host()).port(stub.port()).build();
            return chain.proceed(r.newBuilder().url(u).header("X-Stub-Host", r.url().host()).build());
        });
        return builder;
    }

    /**
     * httpCer must be the text of one X.509 certificate, which becomes the only trusted anchor; if
     * parsing or setup throws, the error is printed and the builder keeps default trust.
     */
    private void applyServerCertificate(OkHttpClient.Builder builder, String httpCer) {
        if (httpCer == null || httpCer.length() == 0) {
            return;
        }
        try {
            // An okio Buffer turns the certificate text into a stream that CertificateFactory can
            // read; generateCertificate reads one certificate from it.
            Buffer buffer = new Buffer();
            buffer.writeUtf8(httpCer);
            InputStream certificate = buffer.inputStream();

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty key store, and it must come before
            // setCertificateEntry, which fails on a store that was never loaded.
            keyStore.load(null);
            keyStore.setCertificateEntry("0", cf.generateCertificate(certificate));
            try {
                certificate.close();
            } catch (IOException ignored) {
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // Uses the first X509TrustManager, because OkHttp's sslSocketFactory needs both the
            // factory and its trust manager. If there is none, the builder is left unchanged.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                    builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManager);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only Stetho interceptors are treated as network interceptors; everything else runs at
     * application level.
     */
    private boolean isNetworkInterceptor(Interceptor interceptor) {
        if (interceptor instanceof StethoInterceptor)
            return true;
        else
            return false;
    }

    /**
     * Slim client with the three timeouts and the one interceptor only: no cache, cookie jar,
     * explicit retry or URL rewrite.
     */
    private OkHttpClient.Builder createOkHttp(Interceptor interceptor) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(HTTP_CONNECT_DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(HTTP_READ_DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(HTTP_WRITE_DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        builder.addInterceptor(interceptor);

        return builder;
    }

    /**
     * Once a factory is cached it is returned whatever httpCer is passed, so only the first
     * successful call's certificate counts. If setup throws, nothing is cached, null is returned,
     * and a later call tries again.
     */
    public SSLSocketFactory getSslSocketFactory(String httpCer) {
        if (sslSocketFactory != null) {
            return sslSocketFactory;
        }

        try {
            Buffer buffer = new Buffer();
            buffer.writeUtf8(httpCer);
            InputStream certificate = buffer.inputStream();

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            keyStore.setCertificateEntry("0", cf.generateCertificate(certificate));
            try {
                certificate.close();
            } catch (IOException ignored) {
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // Unlike applyServerCertificate, every trust manager from the factory is handed to the
            // context.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
        }

        return sslSocketFactory;
    }

    /**
     * Same full client as the list-based createRetrofit but without the certificate step, so
     * default trust applies.
     */
    public Retrofit createRetrofitWithoutCert(String baseUrl, List<Interceptor> interceptors) {

        OkHttpClient.Builder builder = createOkHttp(interceptors);

        return new Retrofit.Builder().client(builder.build())
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .addConverterFactory(gsonConverterFactory)
                .baseUrl(baseUrl)
                .build();
    }
}
