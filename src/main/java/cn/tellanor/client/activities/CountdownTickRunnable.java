/*
 * Posts a TrialOverRunnable to the game activity's UI thread, which turns secondsLeft into the
 * trial-time toast.
 */
package cn.tellanor.client.activities;

class CountdownTickRunnable implements Runnable {
    final CountdownRunnable parent;
    final int secondsLeft;

    CountdownTickRunnable(CountdownRunnable cr, int i) {
        parent = cr;
        secondsLeft = i;
    }

    @Override
    public void run() {
        parent.activity.runOnUiThread(new TrialOverRunnable(this));
    }
}
