// Stand-in for RWidgetHelper (com.ruffian.library.widget.RRadioButton), not served by the Maven
// registry: a RadioButton whose getHelper() sets its background colours and corners from code.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ruffian.library.widget.helper.RTextViewHelper;

public class RRadioButton extends RadioButton {

    private final RTextViewHelper mHelper = new RTextViewHelper(this);

    public RRadioButton(Context context) {
        super(context);
    }

    public RRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTextViewHelper getHelper() {
        return mHelper;
    }
}
