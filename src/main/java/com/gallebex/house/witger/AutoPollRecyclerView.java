/*
 * A RecyclerView that scrolls itself 550px along the x axis every 2 seconds once start() is
 * called, pausing while a finger is down and resuming on release. AutoPollTask holds the view
 * through a weak reference and posts itself again after each step while both running and canRun
 * are true. start() sets canRun, so touch release restarts scrolling only after start() has been
 * called at least once.
 */
package com.gallebex.house.witger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    /**  自动滚动的时间间隔 */
    private static final long TIME_AUTO_POLL = 2000;
    /**
     * One shared runnable, so removeCallbacks in stop() can cancel the pending step.
     */
    AutoPollTask autoPollTask;
    /** 是否开始自动滚动 */
    private boolean running;
    /** 是否允许自动滚动 */
    private boolean canRun;

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoPollTask = new AutoPollTask(this);
    }

    public void start() {
        // Stopping first removes any pending step, so only one chain of posts is queued.
        if (running) stop();
        canRun = true;
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    static class AutoPollTask implements Runnable {

        private final WeakReference<AutoPollRecyclerView> mReference;

        public AutoPollTask(AutoPollRecyclerView recyclerView) {
            this.mReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void run() {
            AutoPollRecyclerView recyclerView = mReference.get();
            if (recyclerView != null && recyclerView.running && recyclerView.canRun) {
                // Scrolls 550px at constant speed; the next step is posted 2000ms later whether or
                // not this scroll has ended.
                recyclerView.smoothScrollBy(550,0,new LinearInterpolator());
                recyclerView.postDelayed(recyclerView.autoPollTask, TIME_AUTO_POLL);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //手指触摸， 停止
                if (running) stop();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // Restarting waits the full 2 seconds again before the next step.
                if (canRun) start();
                break;
            default:break;
        }
        // The base class still handles the touch, so manual scrolling keeps working.
        return super.onTouchEvent(motionEvent);
    }
}
