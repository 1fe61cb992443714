/*
 * Broadcast receiver that adds each reported progress step to the welcome progress bar and, once
 * the sum reaches 100, releases the game service and moves on.
 */
package cn.tellanor.client.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.tellanor.client.service.GameServiceHelper;
import cn.tellanor.client.utils.Logger;

class ProgressReceiver extends BroadcastReceiver {
    final WelcomeBaseActivity activity;

    ProgressReceiver(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without a progress extra counts as 99, so with the bar at 40 the sum becomes
        // 139 and the finish branch runs at once.
        int messageProgress = intent.getIntExtra("progress", 99);
        int progess = messageProgress + activity.serverProgressBar.getProgress();
        activity.serverProgressBar.setProgress(progess);
        Logger.log("countProgress===>" + progess);
        // The local sum is compared, not the bar value, which ProgressBar caps at its max.
        if (progess >= 100) {
            Logger.log("countProgress===>" + progess);
            GameServiceHelper.getInstance(activity);
            GameServiceHelper.release(context);
            // When the flag file exists, the next screen opens only if the activity is alive and
            // the server was found reachable; without the file, the first-use guide is shown.
            if (activity.flagFile.exists()) {
                if (!activity.isFinishing() && activity.serverReachable) {
                    activity.navigateNext();
                }
            } else {
                activity.showFirstUserGuide();
            }

        }
    }
}
