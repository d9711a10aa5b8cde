package com.gallebex.house.ui.home.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager inside a scrolling page that takes the height of the page on screen. Each page
 * hands over its root view with setViewPosition; updateHeight then sizes the pager to that page.
 */
public class HeightViewPager extends ViewPager {

    private final Map<Integer, View> mViews = new HashMap<>();
    private int mCurrent;

    public HeightViewPager(Context context) {
        super(context);
    }

    public HeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPosition(View view, int position) {
        mViews.put(position, view);
        if (position == mCurrent) {
            updateHeight(position);
        }
    }

    public void updateHeight(int position) {
        mCurrent = position;
        View view = mViews.get(position);
        if (view == null) {
            return;
        }
        view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != view.getMeasuredHeight()) {
            params.height = view.getMeasuredHeight();
            setLayoutParams(params);
        }
    }
}
