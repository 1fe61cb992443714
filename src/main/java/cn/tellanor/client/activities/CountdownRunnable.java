/*
 * Counts down left_milliseconds in the shared m_GameInfo on a background thread and posts
 * trial-time warnings to the UI at two points.
 */
package cn.tellanor.client.activities;

class CountdownRunnable implements Runnable {
    final GameActivity activity;

    CountdownRunnable(GameActivity ga) {
        activity = ga;
    }

    @Override
    public void run() {
        // Stops at 1 or once the activity is finishing; each pass lowers the counter by one and
        // then sleeps a second.
        while (GameActivity.m_GameInfo.left_milliseconds > 1 && !activity.isFinishing()) {
            GameActivity.m_GameInfo.left_milliseconds--;
            int secondsLeft = 0;
            // Only 300 and 60 post a warning, showing 5 and 1.
            if (GameActivity.m_GameInfo.left_milliseconds == 300) {
                secondsLeft = 5;
            } else if (GameActivity.m_GameInfo.left_milliseconds == 60) {
                secondsLeft = 1;
            }
            if (secondsLeft != 0) {
                activity.runOnUiThread(new CountdownTickRunnable(this, secondsLeft));
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
