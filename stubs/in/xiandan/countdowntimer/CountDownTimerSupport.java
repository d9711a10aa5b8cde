// Stand-in for CountDownTimerSupport (in.xiandan.countdowntimer.CountDownTimerSupport), not served
// by the Maven registry: a countdown on android.os.CountDownTimer that ticks every interval, finishes
// at zero, and reports onCancel when stopped early.
package in.xiandan.countdowntimer;

import android.os.CountDownTimer;

public class CountDownTimerSupport {

    private final long mMillisInFuture;
    private final long mCountDownInterval;
    private CountDownTimer mTimer;
    private boolean mStarted;
    private OnCountDownTimerListener mListener;

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountDownInterval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mTimer = new CountDownTimer(mMillisInFuture, mCountDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mListener != null) {
                    mListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                mStarted = false;
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mTimer.cancel();
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    public boolean isStart() {
        return mStarted;
    }
}
