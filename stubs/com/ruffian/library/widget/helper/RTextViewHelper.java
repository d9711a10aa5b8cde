// Stand-in for RWidgetHelper (com.ruffian.library.widget.helper.RTextViewHelper), not served by the
// Maven registry: the background helper of the text widgets, which also sets their text colour.
package com.ruffian.library.widget.helper;

import android.widget.TextView;

public class RTextViewHelper extends RBaseHelper {

    public RTextViewHelper(TextView view) {
        super(view);
    }

    public void setTextColorNormal(int color) {
        ((TextView) mView).setTextColor(color);
    }
}
