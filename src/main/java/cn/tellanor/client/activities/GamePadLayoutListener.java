/*
 * Runs once after the game pad layout is measured and sizes the bottom message bar and the any-key
 * prompt from the pad's final size.
 */
package cn.tellanor.client.activities;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.tellanor.qipo10.R;

class GamePadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GameActivity activity;

    GamePadLayoutListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layout passes from resizing the views again.
        activity.mGamePadLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int padWidth = activity.mGamePadLayout.getWidth();
        int padHeight = activity.mGamePadLayout.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.mBottomMessageLayout.getLayoutParams();
        params.width = padWidth;
        activity.mBottomMessageLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) activity.mAnyKeyEnter.getLayoutParams();
        // The left margin is the pad width minus the game_load_marg integer, and the top is the
        // pad height minus 40; a 1280 by 720 pad with a resource of 200 gives 1080 and 680.
        params2.setMargins(padWidth - activity.getResources().getInteger(R.integer.game_load_marg), padHeight - 40, 0, 0);
        activity.mAnyKeyEnter.setLayoutParams(params2);
    }
}
