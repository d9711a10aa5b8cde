package com.leo.library.download.callback;

import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * download interface
 */

public interface DownloadCallback {

    /**
     * Start download
     *
     * @param d Disposable
     */
    void onStart(Disposable d);

    /**
     * download progress
     *
     * @param read     Read the length
     * @param count    total length
     * @param progress progress
     */
    void onProgress(long read, long count, int progress);

    /**
     * download error
     *
     * @param errorMsg error message
     */
    void onError(String errorMsg);

    /**
     * download finish
     *
     * @param finishFile File
     */
    void onFinish(File finishFile);

}
