/*
 * Hides the shadow of block pos when that block's shrink animation ends; pos must be a valid index
 * into UserSetLayout.shadowBackgrounds.
 */
package cn.tellanor.client.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 方块缩回结束后阴影保持隐藏（放大动画的结束回调晚到时也不会把它留在屏幕上）
 */
class LooseFocusAnimListener implements Animation.AnimationListener {
	final UserSetLayout layout;
	final int pos;

	LooseFocusAnimListener(UserSetLayout layout, int pos) {
		this.layout = layout;
		this.pos = pos;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layout.shadowBackgrounds[pos].setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
