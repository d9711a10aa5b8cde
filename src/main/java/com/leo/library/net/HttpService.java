/*
 * Static registry that builds Retrofit service proxies over a shared base URL, certificate and
 * interceptor list. init must run first: it stores the URL, certificate and debug flag and builds
 * the shared OkHttp builder from the base interceptors. Retrofit objects are cached per URL in
 * retrofitHashMap, while newService and the single-interceptor overloads build a new Retrofit on
 * each call. Changing the token, site id, base URL or access URL goes through refreshData, which
 * drops the cached Retrofits and the singleton and rebuilds the interceptors; proxies made earlier
 * are left untouched.
 */
package com.leo.library.net;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class HttpService {

    //默认的拦截器
    private static List<Interceptor> baseInterceptors = new ArrayList<>();
    public final Object mAPIService;
    private static HttpService instance;
    private static HashMap<String, Retrofit> retrofitHashMap = new HashMap<>();
    private static String baseUrl;
    private static String accessUrl;
    private static boolean onDebug = false;
    private static boolean isAppUpdating = false;//app是否在线更新中

    private static OkHttpClient.Builder baseHttpClientBuilder;
    private static String cer;
    private static String token = "";

    /**
     * The first caller's service class is kept until the token, site id or URLs change; until then
     * later calls return that same instance whatever class they pass.
     */
    public static <T> HttpService getInstance(Class<T> clz) {
        // The second check inside the lock keeps two racing first callers from both constructing
        // an instance. refreshData sets instance back to null to force a rebuild.
        if (instance == null) {
            synchronized (HttpService.class) {
                if (instance == null) {
                    instance = new HttpService(clz);
                }
            }
        }

        return instance;
    }

    public <T> HttpService(Class<T> service) {

            // Reuses the Retrofit cached for the current baseUrl, or builds one from the shared
            // builder and caches it; this depends on state set by init.
            if (retrofitHashMap.containsKey(baseUrl)) {
                mAPIService = retrofitHashMap.get(baseUrl).create(service);
            } else { //默认使用全局的baseUrl
                Retrofit retrofit = RetrofitService.getInstance().createRetrofit(baseUrl, cer, baseHttpClientBuilder);
                retrofitHashMap.put(baseUrl, retrofit);
                mAPIService = retrofit.create(service);
            }

    }

    public static void init(String baseUrl, String cer, boolean onDebug) {
        HttpService.baseUrl = baseUrl;
        HttpService.cer = cer;
        HttpService.onDebug = onDebug;

        // Order is token, response logging, Stetho, cache. The token interceptor gets the token
        // and siteId values current at this call.
        baseInterceptors.add(new TokenInterceptor(token,siteId));

        baseInterceptors.add(new ResponseInterceptor());
        baseInterceptors.add(new StethoInterceptor());
        baseInterceptors.add(new CacheInterceptor());

        baseHttpClientBuilder = RetrofitService.getInstance().createOkHttp(baseInterceptors);
    }

    /**
     * Builds a new, uncached Retrofit for the URL whose client has only a Stetho interceptor and
     * none of the base ones.
     */
    public static <T> T newService(String url, Class<T> clz) {
        return RetrofitService.getInstance().createRetrofit(url, cer, RetrofitService.getInstance().createOkHttp(Collections.singletonList(new StethoInterceptor()))).create(clz);
    }

    public static <T> T createService(final Class<T> service) {
        if (retrofitHashMap.containsKey(baseUrl)) {
            return retrofitHashMap.get(baseUrl).create(service);
        } else { //默认使用全局的baseUrl
            Retrofit retrofit = RetrofitService.getInstance().createRetrofit(baseUrl, cer, baseHttpClientBuilder);
            retrofitHashMap.put(baseUrl, retrofit);
            return retrofit.create(service);
        }
    }

    public static <T> T createService(final Class<T> service, Interceptor interceptor) {
        // Copies the base list and appends the given interceptor, building an uncached Retrofit on
        // each call, so baseInterceptors itself stays unchanged.
        List<Interceptor> interceptorList = addInterceptor(interceptor);
        return RetrofitService.getInstance().createRetrofit(baseUrl, cer, interceptorList).create(service);
    }

    public static <T> T createService(final String url, final Class<T> service, Interceptor interceptor) {
        List<Interceptor> interceptorList = addInterceptor(interceptor);
        return RetrofitService.getInstance().createRetrofit(url, cer, interceptorList).create(service);
    }

    private static List<Interceptor> addInterceptor(Interceptor interceptor) {
        List<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.addAll(baseInterceptors);
        interceptorList.add(interceptor);
        return interceptorList;
    }

    public static <T> T createService(final Class<T> service, List<Interceptor> interceptorList) {

        // On a cache hit the passed list is ignored. On a miss the base interceptors are appended
        // to the caller's own list, which is then used and cached under baseUrl.
        if (retrofitHashMap.containsKey(baseUrl)) {
            return retrofitHashMap.get(baseUrl).create(service);
        } else { //默认使用全局的baseUrl
            interceptorList.addAll(baseInterceptors);
            Retrofit retrofit = RetrofitService.getInstance().createRetrofit(baseUrl, cer, interceptorList);
            retrofitHashMap.put(baseUrl, retrofit);
            return retrofit.create(service);
        }
    }

    public static <T> T createService(final String url, final Class<T> service, List<Interceptor> interceptorList) {
        if (retrofitHashMap.containsKey(url)) {
            return retrofitHashMap.get(url).create(service);
        } else {
            // Order becomes the caller's interceptors, then Stetho, then the base ones.
            interceptorList = processInterceptors(interceptorList);
            Retrofit retrofit = RetrofitService.getInstance().createRetrofit(url, cer, interceptorList);
            retrofitHashMap.put(url, retrofit);
            return retrofit.create(service);
        }
    }


    public static void updateServerUrl(String baseUrl) {
        HttpService.baseUrl = baseUrl;
        refreshData();
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void updateToken(String token,String siteId) {
        HttpService.token = token;
        HttpService.siteId = siteId;
        refreshData();
    }

    /**
     * Default site id "1", passed to the token interceptor until updateToken or updateSiteId
     * changes it.
     */
    private static String siteId = "1";
    /**
     * 更新编号
     */
    public static void updateSiteId(String siteId) {
        HttpService.siteId = siteId;
        refreshData();
    }

    public static void updateAccessUrl(String accessUrl) {
        HttpService.accessUrl = accessUrl;
        refreshData();
    }

    private static void refreshData() {
        // Clearing the singleton and the cache makes the next getInstance or createService build a
        // Retrofit from the new builder.
        instance = null;
        retrofitHashMap.clear();
        baseInterceptors.clear();

        // Unlike init, the rebuilt list has no CacheInterceptor.
        baseInterceptors.add(new TokenInterceptor(token,siteId));
        baseInterceptors.add(new ResponseInterceptor());
        baseInterceptors.add(new StethoInterceptor());

        baseHttpClientBuilder = RetrofitService.getInstance().createOkHttp(baseInterceptors);
    }

    public static String getToken() {
        return token;
    }

    public static String getAccessUrl() {
        return accessUrl;
    }

    public static void removeChromeHttpTracker() {
        final List<Interceptor> list = baseHttpClientBuilder.networkInterceptors();
        // Filters only the shared builder's network interceptors. baseInterceptors still holds
        // Stetho, so the next refreshData adds it back.
        list.removeIf(item -> item instanceof StethoInterceptor);
    }

    public static <T> T createServiceWithoutCert(final String url, final Class<T> service, List<Interceptor> interceptorList) {
        // Skips the cache lookup, always builds a Retrofit without the certificate, and replaces
        // any cached entry for that URL.
        interceptorList = processInterceptors(interceptorList);
        Retrofit retrofit = RetrofitService.getInstance().createRetrofitWithoutCert(url, interceptorList);
        retrofitHashMap.put(url, retrofit);
        return retrofit.create(service);
    }

    private static List<Interceptor> processInterceptors(List<Interceptor> interceptorList) {
        List<Interceptor> interceptors = new ArrayList<>();
        if (interceptorList != null) {
            interceptors.addAll(interceptorList);
        }
        interceptors.add(new StethoInterceptor());
        interceptors.addAll(baseInterceptors);
        return interceptors;
    }

    public static void setAppUpdating(boolean appUpdating) {
        isAppUpdating = appUpdating;
    }

    public static boolean isAppNotInUpdating() {
        return !isAppUpdating;
    }
}
