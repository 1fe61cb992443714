/*
 * Shows the long trial-time toast on the UI thread, formatting the trial_time_over string with the
 * tick's secondsLeft, so a tick of 5 fills 5 into the text.
 */
package cn.tellanor.client.activities;

import android.view.Gravity;
import android.widget.Toast;

import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.qipo10.R;

class TrialOverRunnable implements Runnable {
    final CountdownTickRunnable tick;

    TrialOverRunnable(CountdownTickRunnable ctr) {
        tick = ctr;
    }

    @Override
    public void run() {
        new ToastHelper().setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        ToastHelper.makeText(tick.parent.activity, String.format(tick.parent.activity.getString(R.string.trial_time_over),
                this.tick.secondsLeft), Toast.LENGTH_LONG).show();
    }
}
