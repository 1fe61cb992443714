/*
 * Handler that, on any message, stops the help text's animation if a help animation has been
 * created.
 */
package cn.tellanor.client.activities;

import android.os.Handler;
import android.os.Message;

class HelpAnimHandler extends Handler {
    final GameActivity activity;

    HelpAnimHandler(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.mHelpAnim != null) {
            activity.mHelpTv.clearAnimation();
        }
    }
}
