/*
 * SmartRefreshLayout subclass with no behaviour of its own: both constructors pass straight to the
 * parent, so layouts can name it by this library's class.
 */
package com.leo.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The library's pull-to-refresh / load-more layout.
 */
public class CustRefreshLayout extends SmartRefreshLayout {

    public CustRefreshLayout(Context context) {
        super(context);
    }

    public CustRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
