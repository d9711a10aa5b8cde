// Stand-in for RWidgetHelper (com.ruffian.library.widget.helper.RBaseHelper), not served by the
// Maven registry. Keeps a view's background colours, border colour and corner radius, and on each
// change sets the view's background to rounded GradientDrawables (a pressed state when a pressed
// colour was given).
package com.ruffian.library.widget.helper;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Colours and corners come only from these setters, not from XML attributes as in the library, so
 * a view keeps its own background until one of them runs. The border width is fixed from the
 * screen density: density 3 gives round(1.5) = 2 px, and density 1 gives 1.
 */
public class RBaseHelper {

    protected final View mView;
    private int mBackgroundColorNormal;
    private int mBackgroundColorPressed;
    private boolean mHasPressedColor;
    private int mBorderColorNormal;
    private final int mBorderWidthNormal;
    private float mCornerRadius;

    public RBaseHelper(View view) {
        mView = view;
        mBorderWidthNormal = Math.max(1, Math.round(view.getResources().getDisplayMetrics().density * 0.5f));
    }

    public int getBackgroundColorNormal() {
        return mBackgroundColorNormal;
    }

    public void setBackgroundColorNormal(int color) {
        mBackgroundColorNormal = color;
        applyBackground();
    }

    public int getBackgroundColorPressed() {
        return mBackgroundColorPressed;
    }

    public void setBackgroundColorPressed(int color) {
        mBackgroundColorPressed = color;
        mHasPressedColor = true;
        applyBackground();
    }

    public void setBorderColorNormal(int color) {
        mBorderColorNormal = color;
        applyBackground();
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        applyBackground();
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(mCornerRadius);
        if (mBorderColorNormal != 0) {
            drawable.setStroke(mBorderWidthNormal, mBorderColorNormal);
        }
        return drawable;
    }

    private void applyBackground() {
        if (!mHasPressedColor) {
            mView.setBackground(shape(mBackgroundColorNormal));
            return;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, shape(mBackgroundColorPressed));
        states.addState(new int[]{}, shape(mBackgroundColorNormal));
        mView.setBackground(states);
    }
}
