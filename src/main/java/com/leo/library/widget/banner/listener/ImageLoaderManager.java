package com.leo.library.widget.banner.listener;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes the page view of a banner item and loads the item's image into it.
 */
public interface ImageLoaderManager<T> {
    ImageView display(Context context, T item);
}
