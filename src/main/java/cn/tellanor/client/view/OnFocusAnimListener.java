/*
 * Shows the shadow of block pos in UserSetLayout.shadowBackgrounds when the enlarge animation it
 * is attached to ends, paired with LooseFocusAnimListener, which hides it after the shrink.
 */
package cn.tellanor.client.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 方块放大结束后显示它的阴影
 */
class OnFocusAnimListener implements Animation.AnimationListener {
	final UserSetLayout layout;
	final int pos;

	OnFocusAnimListener(UserSetLayout layout, int pos) {
		this.layout = layout;
		this.pos = pos;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layout.shadowBackgrounds[pos].setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
