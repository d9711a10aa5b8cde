// Stand-in for PictureSelector's demo helper com.luck.picture.lib.utils.PictureSeletorStyleUtils,
// which is not part of the served PictureSelector 2.7.3 library: hands out the library's default
// picker style, and a crop style whose title bar, status bar and title colours follow a picker
// style.
package com.luck.picture.lib.utils;

import android.content.Context;

import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;

public final class PictureSeletorStyleUtils {

    private PictureSeletorStyleUtils() {
    }

    public static PictureParameterStyle getDefaultStyle(Context context) {
        return PictureParameterStyle.ofDefaultStyle();
    }

    public static PictureCropParameterStyle getDefaultCropStyle(Context context, PictureParameterStyle style) {
        return new PictureCropParameterStyle(style.pictureTitleBarBackgroundColor, style.pictureStatusBarColor,
                style.pictureTitleTextColor, style.isChangeStatusBarFontColor);
    }
}
