package com.leo.library.widget.banner.listener;

import android.view.View;

/**
 * Click on a banner page: the page view, its position in the list and its item.
 */
public interface OnBannerClickListener<T> {
    void onBannerClick(View view, int position, T model);
}
