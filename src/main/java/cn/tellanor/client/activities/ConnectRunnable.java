/*
 * Runnable that WelcomeCheckTask posts for a logged-in user with no cached servers; it starts the
 * game service, then shows server selection.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.service.GameServiceHelper;

class ConnectRunnable implements Runnable {
    final WelcomeCheckTask task;

    ConnectRunnable(WelcomeCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        GameServiceHelper.getInstance(task.activity).start();
        task.activity.showServerSelect();
    }
}
