/*
 * Runs when ExpandableMenuView's out-animation ends. It hides the content, clears its animation
 * and notifies the collapse callback if one is set.
 */
package cn.tellanor.client.utils;

import android.view.View;
import android.view.animation.Animation;

class MenuCollapseListener implements Animation.AnimationListener {
  final ExpandableMenuView menu;

  MenuCollapseListener(ExpandableMenuView menu) {
    this.menu = menu;
  }

  @Override
  public void onAnimationEnd(Animation arg0) {
    if (menu.contentView.getVisibility() == View.VISIBLE)
      menu.contentView.setVisibility(View.GONE);
    // Clearing matters because collapse only starts the out-animation while getAnimation() is
    // null.
    menu.contentView.clearAnimation();
    if (menu.collapseListener != null) {
      menu.collapseListener.onMenuCollapsed();
    }
  }

  @Override
  public void onAnimationRepeat(Animation arg0) {}

  @Override
  public void onAnimationStart(Animation arg0) {}

}
