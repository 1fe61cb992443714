/*
 * Runnable that calls the game activity's switchAVC with all three flags set to true.
 */
package cn.tellanor.client.activities;

class SwitchAvcRunnable implements Runnable {

    final GameActivity activity;

    SwitchAvcRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.switchAVC(true, true, true);
    }


}
