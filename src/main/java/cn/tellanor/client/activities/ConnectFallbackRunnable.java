/*
 * Runnable that WelcomeCheckTask posts to the UI thread when no login is present; it starts the
 * game service and shows server selection.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.service.GameServiceHelper;

class ConnectFallbackRunnable implements Runnable {
    final WelcomeCheckTask task;

    ConnectFallbackRunnable(WelcomeCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        GameServiceHelper.getInstance(task.activity).start();
        task.activity.showServerSelect();
    }
}
