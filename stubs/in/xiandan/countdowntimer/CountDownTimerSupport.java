// Stand-in for the countdown timer library's CountDownTimerSupport, over android.os.CountDownTimer.
package in.xiandan.countdowntimer;

import android.os.CountDownTimer;

public class CountDownTimerSupport {
    private final long millisInFuture, countDownInterval;
    private OnCountDownTimerListener listener;
    private CountDownTimer timer;

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    /**
     * This always starts over from the full time. The library's timer also has pause and resume,
     * which this stub lacks.
     */
    public void start() {
        if (timer != null) timer.cancel();
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                if (listener != null) listener.onFinish();
            }
        }.start();
    }

    /** Stops a running countdown; the listener hears onCancel. */
    public void stop() {
        if (timer == null) return;
        timer.cancel();
        timer = null;
        if (listener != null) listener.onCancel();
    }
}
