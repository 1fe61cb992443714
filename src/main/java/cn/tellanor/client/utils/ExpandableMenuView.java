/*
 * Wraps a content view in a LinearLayout that shows it with an in-animation and hides it with an
 * out-animation. The content starts GONE. expand makes it visible and plays the in-animation.
 * collapse plays the out-animation, and its MenuCollapseListener hides the content, clears the
 * animation and notifies the optional MenuCollapseCallback.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.tellanor.qipo10.R;

public class ExpandableMenuView extends LinearLayout {

  private Context context;
  private AnimationSet outAnimation;
  private AnimationSet inAnimation;

  View contentView;
  MenuCollapseCallback collapseListener;

  public ExpandableMenuView(Context context, View contentView) {
    super(context);
    this.contentView = contentView;
    this.context = context;
    initAnimations();
    this.addView(this.contentView);
    this.contentView.setVisibility(View.GONE);
  }

  private void initAnimations() {
    this.outAnimation =
        (AnimationSet)AnimationUtils.loadAnimation(this.context, R.anim.menu_more_out);
    this.outAnimation.setAnimationListener(new MenuCollapseListener(this));
    this.inAnimation =
        (AnimationSet)AnimationUtils.loadAnimation(this.context, R.anim.menu_more_in);
    this.inAnimation.setAnimationListener(new MenuExpandListener(this));
  }

  public void expand() {
    // Acts only while the content is hidden, so repeated expand calls do not restart the
    // in-animation.
    if (this.contentView.getVisibility() == View.GONE) {
      this.contentView.setVisibility(View.VISIBLE);
      this.contentView.startAnimation(this.inAnimation);
    }
  }

  public void setCollapseListener(MenuCollapseCallback collapseListener) {
    this.collapseListener = collapseListener;
  }

  public void collapse() {
    // The out-animation starts only when no animation is attached to the content view; a collapse
    // requested while one is attached does nothing.
    if (this.contentView.getAnimation() == null)
      this.contentView.startAnimation(this.outAnimation);
  }

}
