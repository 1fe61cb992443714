/*
 * Runnable that WelcomeCheckTask posts to call the welcome activity's requestRegionInfo on the UI
 * thread.
 */
package cn.tellanor.client.activities;

class RequestRegionInfoRunnable implements Runnable {
    final WelcomeCheckTask task;

    RequestRegionInfoRunnable(WelcomeCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.requestRegionInfo();
    }
}
