/*
 * Pre-draw listener that records the left layout's width once that layout has been measured.
 */
package cn.tellanor.client.activities;

import android.view.ViewTreeObserver;

class LeftLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GameActivity activity;

    LeftLayoutPreDrawListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first means later frames do not overwrite the width, and returning true
        // lets this frame draw.
        activity.mLeftLayout.getViewTreeObserver().removeOnPreDrawListener(this);

        activity.mLeftWidth = activity.mLeftLayout.getWidth();
        return true;
    }
}
