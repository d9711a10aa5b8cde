// Stand-in for the SlidingScaleTabLayout of a FlycoTabLayout fork (com.flyco.tablayout), not
// served by the Maven registry: a SlidingTabLayout whose current tab's title is shown larger.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SlidingScaleTabLayout extends SlidingTabLayout {

    private static final float SELECTED_SCALE = 1.2f;

    public SlidingScaleTabLayout(Context context) {
        this(context, null);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateTabSelection() {
        super.updateTabSelection();
        for (int i = 0; i < getTabCount(); i++) {
            TextView tab = getTab(i);
            float scale = i == getCurrentTab() ? SELECTED_SCALE : 1f;
            tab.setScaleX(scale);
            tab.setScaleY(scale);
        }
    }
}
