package cn.tellanor.client.activities;

/**
 * Requests region info on the main thread.
 */
class ShowServersRunnable implements Runnable {
    final WelcomeCheckTask task;

    ShowServersRunnable(WelcomeCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.requestRegionInfo();
    }
}
