package cn.tellanor.client.fragments;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * One-second tick of the resend countdown. startCountdown schedules only the first tick, so each
 * tick hands CountdownRunnable to the UI thread and, while seconds remain, runs itself again one
 * second later; the tick that finds zero lets CountdownRunnable restore the buttons and stops.
 */
class VerifyCountdownHost extends TimerTask {
    final VerifyCodeFragment fragment;
    /**
     * Bound to the main looper so CountdownRunnable touches views on the UI thread, even though
     * the first tick comes from the Timer thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    VerifyCountdownHost(VerifyCodeFragment verifyCodeFragment) {
        this.fragment = verifyCodeFragment;
    }

    @Override
    public void run() {
        // Read before CountdownRunnable takes one off: a non-zero count needs a further tick.
        boolean more = this.fragment.remainingSeconds != 0;
        uiHandler.post(new CountdownRunnable(this));
        if (more) {
            // Later ticks run on the UI thread through this handler rather than on the Timer; a
            // TimerTask can be posted because it is a Runnable.
            uiHandler.postDelayed(this, 1000);
        }
    }
}
