// Stand-in for com.tencent.liteav.demo.beauty.view.BeautyPanel, the beauty-filter panel of the LiteAV
// demo source (never published): a view that holds the beauty manager it adjusts.
package com.tencent.liteav.demo.beauty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.liteav.beauty.TXBeautyManager;

public class BeautyPanel extends FrameLayout {
    private TXBeautyManager beautyManager;

    public BeautyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBeautyManager(TXBeautyManager beautyManager) {
        this.beautyManager = beautyManager;
    }
}
