/*
 * Holds the whole hall screen and scrolls it only under program control. Once init() has run, both
 * touch methods return false, so drags reach the children and the Activity instead of scrolling
 * this view. scrollTo with a delay or duration animates scrollY through a single ValueAnimator. A
 * newer call cancels the running animation, and that cancelled animation's onEnd is then skipped.
 */
package cn.tellanor.client.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.ScrollView;

/**
 * 大厅整屏的滚动容器：只由代码滚动（上方用户区、用户信息条、游戏区之间切换），
 * 手指拖动不滚动它，触摸交给里面的控件和 Activity 的手势处理。
 */
public class GhostScrollView extends ScrollView {

	/** init() 之后不再响应拖动 */
	private boolean ghost = false;
	/**
	 * The running scroll animation, or null once it has ended or when none has been started.
	 */
	private ValueAnimator animator;

	public GhostScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 隐藏滚动条和边缘光晕，并不再随手指拖动滚动
	 */
	public void init() {
		// From here on, the two touch overrides stop ScrollView from handling any drag.
		ghost = true;
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * 把内容移到 (x, y)：y 是内容顶端相对本控件顶端的位置，如 -view.getTop() 让该 view 到顶。
	 * 
	 * @param delay 开始前等待的毫秒数
	 * @param duration 动画毫秒数，0 则立即到位
	 * @param interpolator 为 null 时用默认的先加速后减速
	 * @param onEnd 到位后在界面线程上执行，可为 null
	 */
	public void scrollTo(int x, int y, int delay, long duration, Interpolator interpolator,
			final Runnable onEnd) {
		// Cancelling here marks the old listener as canceled, so its onEnd does not run after the
		// new scroll has taken over.
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		// Callers give the content's position, which is the negative of the scroll offset: y =
		// -300 scrolls to 300, bringing a view whose top is 300 up to the top.
		final int targetX = -x;
		// Only when there is neither a delay nor a duration does the move happen at once; a delay
		// alone still goes through the animator, so the wait is kept.
		if (duration <= 0 && delay <= 0) {
			scrollTo(targetX, -y);
			if (onEnd != null) {
				onEnd.run();
			}
			return;
		}
		// Only Y is animated, from the current offset to the target; X is set to its target on
		// every frame.
		animator = ValueAnimator.ofInt(getScrollY(), -y);
		animator.setStartDelay(delay);
		animator.setDuration(duration);
		if (interpolator != null) {
			animator.setInterpolator(interpolator);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(targetX, (Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			// A cancelled ValueAnimator still calls onAnimationEnd after onAnimationCancel, so
			// this flag tells the two cases apart.
			private boolean canceled = false;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// 被新的滚动打断时不执行，由新的滚动负责收尾
				if (!canceled) {
					// Cleared only on a natural end, so a cancelled animator cannot null out the
					// field after a newer animator has been stored in it.
					animator = null;
					if (onEnd != null) {
						onEnd.run();
					}
				}
			}
		});
		animator.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ghost) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ghost) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
