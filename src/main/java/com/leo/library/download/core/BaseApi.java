package com.leo.library.download.core;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface BaseApi {

    /**
     * Streaming leaves the body unbuffered; the Range header allows resuming partway through, and
     * the Response's status tells whether the server honoured it.
     */
    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFile(@Header("Range") String rangeHeader, @Url String url);
}
