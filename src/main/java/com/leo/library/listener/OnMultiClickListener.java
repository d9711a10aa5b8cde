/*
 * Click listener that drops clicks arriving within one second of the last accepted one and passes
 * the rest to onNoDoubleClick.
 */
package com.leo.library.listener;

import android.view.View;

/**
 * 防多次点击事件的监听器
 * <p>
 * 必须实现的抽象方法：onNoDoubleClick（重写这个方法实现单次点击逻辑）
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    /**
     * 最近一次点击的时间
     */
    private static long sLastClickTime = 0;

    /**
     * 最短click间隔时间
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();

        // sLastClickTime is static, so the window is shared by every instance. For example, after
        // a click accepted at 5000 ms, a click at 5600 is dropped without moving the time, and one
        // at 6000 is accepted.
        if ((currentClickTime - sLastClickTime) >= MIN_CLICK_DELAY_TIME) {
            sLastClickTime = currentClickTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
