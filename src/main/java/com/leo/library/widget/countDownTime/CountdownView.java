package com.leo.library.widget.countDownTime;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Text that counts down once a second after start(millis) and calls OnCountdownEndListener at
 * zero. A countdown of at most one minute shows seconds ("59s"); a longer one shows "HH:MM:SS",
 * with "N天 " in front when a day or more is left.
 */
public class CountdownView extends AppCompatTextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private OnCountdownEndListener mListener;
    private long mEndTime;
    private boolean mSecondsOnly;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long remain = mEndTime - SystemClock.elapsedRealtime();
            if (remain <= 0) {
                mRunning = false;
                setText(format(0, mSecondsOnly));
                if (mListener != null) {
                    mListener.onEnd(CountdownView.this);
                }
                return;
            }
            setText(format(remain, mSecondsOnly));
            // Wake at the next whole second of the remaining time.
            long delay = remain % 1000;
            postDelayed(this, delay == 0 ? 1000 : delay);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mListener = listener;
    }

    /** Starts (or restarts) counting down from millis. */
    public void start(long millis) {
        stop();
        mSecondsOnly = millis <= 60 * 1000;
        mEndTime = SystemClock.elapsedRealtime() + millis;
        mRunning = true;
        mTick.run();
    }

    /** Stops counting; the text stays as it is and no end is reported. */
    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    /** Remaining time as shown: seconds rounded up. */
    static String format(long millis, boolean secondsOnly) {
        long totalSeconds = (millis + 999) / 1000;
        if (secondsOnly) {
            return totalSeconds + "s";
        }
        long days = totalSeconds / 86400;
        long hours = totalSeconds % 86400 / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        String hms = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        return days > 0 ? days + "天 " + hms : hms;
    }
}
