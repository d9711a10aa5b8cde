/*
 * Starts LargerImageActivity through an Intent built on the stored Activity, putting the media
 * list under previewSelectList and the start index under position.
 */
package com.torsatec.selectorlargerimage;

import android.app.Activity;
import android.content.Intent;

import com.torsatec.selectorlargerimage.bean.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens LargerImageActivity on a list of images: ImageSelector.create(activity).openPicturePreview(position, list).
 */
public class ImageSelector {

    private final Activity mActivity;

    private ImageSelector(Activity activity) {
        mActivity = activity;
    }

    public static ImageSelector create(Activity activity) {
        return new ImageSelector(activity);
    }

    /** Shows the images full screen, starting at position. */
    public void openPicturePreview(int position, List<LocalMedia> medias) {
        if (mActivity == null) {
            return;
        }
        Intent intent = new Intent(mActivity, LargerImageActivity.class);
        // medias must not be null: the ArrayList copy, needed because this extra takes only an
        // ArrayList, throws on null.
        intent.putParcelableArrayListExtra("previewSelectList", new ArrayList<>(medias));
        intent.putExtra("position", position);
        mActivity.startActivity(intent);
    }
}
