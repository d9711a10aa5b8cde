package com.leo.library.download.core;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface BaseApi {

    /**
     * Streaming leaves the body unbuffered; the Range header allows resuming partway through.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Header("Range") String rangeHeader, @Url String url);
}
