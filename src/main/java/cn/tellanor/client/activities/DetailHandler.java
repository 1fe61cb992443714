/*
 * Forwards each message's what value to startAllocation on the detail activity's gameLauncher,
 * running on this handler's looper.
 */
package cn.tellanor.client.activities;

import android.os.Handler;
import android.os.Message;

class DetailHandler extends Handler {

    final GameDetailActivity activity;

    DetailHandler(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.gameLauncher.startAllocation(msg.what);
    }
}
