package cn.tellanor.client.activities;

/**
 * Calls switchAVC with all three flags true.
 */
class SwitchAvcRunnable implements Runnable {

    final GameActivity activity;

    SwitchAvcRunnable(GameActivity activity0) {
        activity = activity0;
    }

    @Override
    public void run() {
        activity.switchAVC(true, true, true);
    }


}
