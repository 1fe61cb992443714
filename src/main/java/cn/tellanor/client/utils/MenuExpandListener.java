package cn.tellanor.client.utils;

import android.view.animation.Animation;

/**
 * Ends an expand: clears the slide-in animation from the content so collapse, which only starts
 * when no animation is on the view, can run afterwards.
 */
class MenuExpandListener implements Animation.AnimationListener {
  final ExpandableMenuView menu;

  MenuExpandListener(ExpandableMenuView menu) {
    this.menu = menu;
  }

  @Override
  public void onAnimationEnd(Animation arg0) {
    // Reached once per finished expand; an animation that repeats forever would never end here,
    // and collapse would stay blocked.
    menu.contentView.clearAnimation();
  }

  @Override
  public void onAnimationRepeat(Animation arg0) {}

  @Override
  public void onAnimationStart(Animation arg0) {}

}
