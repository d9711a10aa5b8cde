/*
 * The resume offset is the current length of the temp file. It is sent as a Range header, and the
 * body is then streamed into the temp file on an io thread, emitting pairs of bytes-so-far and
 * total. The observer runs on the main thread and reports progress only when the whole percent
 * changes. Disposing the Disposable passed to onStart stops the read loop and keeps the partial
 * temp file for the next call.
 */
package com.leo.library.download;

import com.leo.library.download.callback.DownloadCallback;
import com.leo.library.download.core.RetrofitFactory;
import com.leo.library.download.utils.CommonUtils;
import com.leo.library.download.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Resumable file download. Bytes go to a temp file next to the target (named from the url) and
 * a later call for the same url asks only for the missing range; a server that ignores the range
 * and sends the whole file (200, not 206) writes it over the temp file from the start. When done
 * the temp file becomes the target file. Progress and the result are reported on the main thread.
 */
public class RxNet {

    public static boolean enableLog = false;

    public static void download(final String url, final String filePath, final DownloadCallback callback) {
        final File tempFile = CommonUtils.getTempFile(url, filePath);
        // A temp file left by an earlier interrupted download sets the offset. For example, 1000
        // bytes already saved sends "bytes=1000-".
        final long downloaded = tempFile.exists() ? tempFile.length() : 0;
        LogUtils.d("download " + url + " from byte " + downloaded);
        Observable<Response<ResponseBody>> source;
        try {
            source = RetrofitFactory.createDownloadApi(url).downloadFile("bytes=" + downloaded + "-", url);
        } catch (IllegalArgumentException e) {
            callback.onError(e.getMessage());
            return;
        }
        source.subscribeOn(Schedulers.io())
                .flatMap(response -> Observable.<long[]>create(emitter -> {
                    if (!response.isSuccessful()) {
                        throw new HttpException(response);
                    }
                    ResponseBody body = response.body();
                    // A 206 means the server honoured the range, so writing continues at the
                    // offset. Any other success code means a full body, which is written from byte
                    // 0.
                    long start = response.code() == 206 ? downloaded : 0;
                    File parent = tempFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // For a 206, contentLength is only the remaining bytes, so adding start gives
                    // the full size. For example, 1000 bytes saved plus 4000 sent gives a total of
                    // 5000.
                    long total = start + body.contentLength();
                    long read = start;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream();
                         RandomAccessFile out = new RandomAccessFile(tempFile, "rw")) {
                        // setLength cuts off anything past start, so leftover bytes from an older
                        // attempt, or the whole old file on a 200, cannot remain after the new
                        // data.
                        out.setLength(start);
                        out.seek(start);
                        int len;
                        // The isDisposed check stops the loop between buffers. Leaving the loop
                        // closes both streams and keeps the partial temp file.
                        while (!emitter.isDisposed() && (len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            read += len;
                            emitter.onNext(new long[]{read, total});
                        }
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<long[]>() {
                    private int lastProgress = -1;

                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onStart(d);
                    }

                    @Override
                    public void onNext(long[] value) {
                        // Example: 2500 of 5000 bytes gives 50. The callback fires only when this
                        // whole percent changes, so there are at most 101 calls however many
                        // chunks arrive.
                        int progress = value[1] > 0 ? (int) (value[0] * 100 / value[1]) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            callback.onProgress(value[0], value[1], progress);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("download failed: " + e);
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        if (tempFile.renameTo(file)) {
                            callback.onFinish(file);
                        } else {
                            // A temp file that cannot be moved is deleted, so the next call starts
                            // again from byte 0.
                            tempFile.delete();
                            callback.onError(new IOException("cannot move " + tempFile + " to " + file).getMessage());
                        }
                    }
                });
    }
}
