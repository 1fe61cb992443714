/*
 * Dismisses a TellanorAlertDialog when the animation it listens to ends, then clears the animation
 * on the dialog's game list.
 */
package cn.tellanor.client.utils;

import android.view.animation.Animation;

class DialogDismissListener implements Animation.AnimationListener {
  final TellanorAlertDialog dialog;

  DialogDismissListener(TellanorAlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onAnimationEnd(Animation arg0) {
    dialog.dismiss();
    // Clearing leaves getAnimation() null, which hideSlideUp checks before it will start the
    // slide-up again.
    dialog.gameListView.clearAnimation();
  }

  @Override
  public void onAnimationRepeat(Animation arg0) {}

  @Override
  public void onAnimationStart(Animation arg0) {}
}
