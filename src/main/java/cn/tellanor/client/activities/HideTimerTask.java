package cn.tellanor.client.activities;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer tick that sends UI request 16 while the screen is open.
 */
class HideTimerTask extends TimerTask{

    final GameActivity activity;
    final Timer t;

    HideTimerTask(GameActivity activity,Timer t) {
        this.activity = activity;
        this.t = t;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.handleUIRequest("", 16);
        } else {
            // Cancels its own timer once the activity is finishing, stopping further ticks.
            t.cancel();
        }
    }
}
