/*
 * A WebView that keeps its own WebChromeClient installed: the constructor sets an inner client
 * that drives a horizontal ProgressBar laid over the page's top, while setWebChromeClient only
 * stores the caller's client. The inner client forwards progress, title and icon callbacks to that
 * stored client when one is set. Other WebChromeClient callbacks of the caller's client are not
 * reached.
 */
package com.leo.library.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * WebView with JavaScript on, pages opened inside it, and a thin progress bar along its top that
 * follows loading and hides at 100%. A WebChromeClient set by the caller still gets its title and
 * progress callbacks.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar mProgressBar;
    private WebChromeClient mClient;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3dp converted to px, e.g. density 2.75 gives 8.25, truncated to 8 px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView's own LayoutParams take x and y, here 0 and 0, pinning the bar to the view's
        // top-left.
        mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        mProgressBar.setMax(100);
        addView(mProgressBar);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this view rather than handing
        // them to another app.
        super.setWebViewClient(new WebViewClient());
        super.setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Not passed to super, so the progress client stays installed.
        mClient = client;
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // Hidden once loading reaches 100 and shown again when a new load reports less.
            mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            if (mClient != null) {
                mClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mClient != null) {
                mClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (mClient != null) {
                mClient.onReceivedIcon(view, icon);
            }
        }
    }
}
