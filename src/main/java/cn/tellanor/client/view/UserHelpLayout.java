/*
 * Builds the help-center panel from an inflated tile layout and wires its five tiles so their
 * clicks and focus changes pass through this layout to the listeners set by initListener. Unlike
 * the user-center panel, it keeps no references to the tiles.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.tellanor.qipo10.R;

/**
 * 帮助中心的五个方块（客服支持、手柄说明、产品介绍、免责声明、关于我们）。
 * 方块的点击和焦点变化转给 initListener 设的监听，由监听按方块 id 分派。
 */
public class UserHelpLayout extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

	private View.OnClickListener onClickListener;
	private View.OnFocusChangeListener onFocusChangeListener;

	public UserHelpLayout(Context context) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.LEFT);
		setOrientation(LinearLayout.VERTICAL);
		addView(LayoutInflater.from(context).inflate(R.layout.layout_user_help_tiles, null));
		int[] ids = { R.id.support_layout, R.id.gamepad_layout, R.id.introduce_layout, R.id.statement_layout,
				R.id.about_layout };
		// Each id must be present in the inflated layout; a missing one leaves tile null and the
		// constructor throws.
		for (int id : ids) {
			View tile = findViewById(id);
			tile.setOnClickListener(this);
			tile.setOnFocusChangeListener(this);
		}
	}

	/**
	 * 后设的监听替换先设的，null 则不再转发
	 */
	public void initListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void initListener(View.OnFocusChangeListener onFocusChangeListener) {
		this.onFocusChangeListener = onFocusChangeListener;
	}

	@Override
	public void onClick(View v) {
		// Events that arrive before a listener is set, or after it is cleared with null, are
		// dropped.
		if (onClickListener != null) {
			onClickListener.onClick(v);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (onFocusChangeListener != null) {
			onFocusChangeListener.onFocusChange(v, hasFocus);
		}
	}
}
