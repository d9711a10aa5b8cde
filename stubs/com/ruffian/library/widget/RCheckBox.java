// Stand-in for RWidgetHelper (com.ruffian.library.widget.RCheckBox), not served by the Maven
// registry: a CheckBox whose getHelper() sets its background colours and corners from code.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.ruffian.library.widget.helper.RTextViewHelper;

public class RCheckBox extends CheckBox {

    private final RTextViewHelper mHelper = new RTextViewHelper(this);

    public RCheckBox(Context context) {
        super(context);
    }

    public RCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTextViewHelper getHelper() {
        return mHelper;
    }
}
