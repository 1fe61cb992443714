/*
 * Startup decision. Without a valid login, it either opens the conversion screen or shows the
 * welcome layout, starts the game service and opens server selection. With a login, it shows the
 * welcome layout and either verifies the cached region or starts the service.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.view.View;

import cn.tellanor.client.utils.UserSession;

import java.util.TimerTask;

/**
 * Startup check posted to the main thread 100 ms after login, since it changes views.
 */
class WelcomeCheckTask extends TimerTask {
    final WelcomeBaseActivity activity;

    WelcomeCheckTask(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // No login means an account id of zero or less, or an empty token; Integer.parseInt throws
        // NumberFormatException on a non-numeric id, and nothing here catches it.
        if (Integer.parseInt(UserSession.getInstance(activity).getAccountId()) <= 0 ||
                "".equals(UserSession.getInstance(activity).getLoginToken())) {
            // Conversion state 1 sends the user to ConversionActivity and closes this screen,
            // which is skipped if the activity is already finishing.
            if (1 == activity.userSession.getConversionState()) {
                if (!activity.isFinishing()) {
                    final Intent intent = new Intent(activity, ConversionActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                activity.serverProgressBar.setMax(100);
                activity.firstUserLayout.setVisibility(View.GONE);
                activity.welcomeLayout.setVisibility(View.VISIBLE);
                activity.runOnUiThread(new ConnectFallbackRunnable(this));

            }
        } else {
            activity.serverProgressBar.setMax(100);
            activity.firstUserLayout.setVisibility(View.GONE);
            activity.welcomeLayout.setVisibility(View.VISIBLE);
            // A null or empty cached server list leaves nothing to verify, so the service start
            // and server selection run instead.
            if (activity.serverList != null && activity.serverList.size() > 0) {
                activity.runOnUiThread(new RequestRegionInfoRunnable(this));
            } else {
                activity.runOnUiThread(new ConnectRunnable(this));
            }
        }
    }
}
