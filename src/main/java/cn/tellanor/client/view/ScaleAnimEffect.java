/*
 * Holds the scale range and the duration, and builds a new ScaleAnimation from them on each
 * createAnimation call. Fields never set through setAttributs stay 0, which would scale the view
 * to nothing in 0 ms.
 */
package cn.tellanor.client.view;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 方块获得/失去焦点时的缩放动画：以方块中心缩放，动画结束后保持最终大小
 */
public class ScaleAnimEffect {
	private float fromXScale;
	private float toXScale;
	private float fromYScale;
	private float toYScale;
	private long duration;

	/**
	 * 设置下一次 createAnimation 用的缩放范围与时长（毫秒）
	 */
	public void setAttributs(float fromXScale, float toXScale, float fromYScale, float toYScale, long duration) {
		this.fromXScale = fromXScale;
		this.toXScale = toXScale;
		this.fromYScale = fromYScale;
		this.toYScale = toYScale;
		this.duration = duration;
	}

	/**
	 * Each call returns a fresh animation pivoted at the view's centre (0.5 of its own width and
	 * height), using whatever setAttributs stored last.
	 */
	public Animation createAnimation() {
		ScaleAnimation anim = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// 放大后保持放大，直到失去焦点的动画把它缩回
		anim.setFillAfter(true);
		anim.setDuration(duration);
		return anim;
	}
}
