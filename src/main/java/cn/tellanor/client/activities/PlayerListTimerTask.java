package cn.tellanor.client.activities;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer tick that sends UI request 16 (refresh the player list) while the screen is open.
 */
class PlayerListTimerTask extends TimerTask{

    final GameActivity activity;
    final Timer timer;

    PlayerListTimerTask(GameActivity activity,Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            // Runs on the Timer thread, not the UI thread.
            activity.handleUIRequest("", 16);
        } else {
            // Cancels its own timer once the activity is finishing, stopping further ticks.
            timer.cancel();
        }
    }
}
