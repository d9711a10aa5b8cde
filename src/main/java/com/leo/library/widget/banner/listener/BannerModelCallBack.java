package com.leo.library.widget.banner.listener;

/**
 * An item that a banner can show: the image to load and its title.
 *
 * @param <T> type of the image source (a URL String for the models of this app)
 */
public interface BannerModelCallBack<T> {

    T getBannerUrl();

    String getBannerTitle();
}
