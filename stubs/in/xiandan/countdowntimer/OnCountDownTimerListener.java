// Stand-in for CountDownTimerSupport (in.xiandan.countdowntimer.OnCountDownTimerListener), not
// served by the Maven registry: the ticks and the end of a countdown.
package in.xiandan.countdowntimer;

public interface OnCountDownTimerListener {

    void onTick(long millisUntilFinished);

    void onFinish();

    /** The countdown was stopped before it finished. */
    void onCancel();
}
