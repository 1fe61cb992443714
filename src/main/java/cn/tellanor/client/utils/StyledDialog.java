/*
 * A left-docked, full-height dialog that hosts an ExpandableMenuView. setContent must be called
 * before setController, showSafely or hideIfShowing, because all three use the content view.
 * Showing the dialog expands the menu. Back and hideIfShowing collapse the menu rather than
 * dismissing the dialog, and the collapse listener set by setController reacts to that.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import cn.tellanor.qipo10.R;

public class StyledDialog extends Dialog {

	private Activity activity;
	Window window;
	ExpandableMenuView contentView;
	MenuCollapseCallback controller;

	public StyledDialog(Activity activity) {
		super(activity, R.style.TellanorDialog);
		this.activity = activity;
		setCanceledOnTouchOutside(true);

		window = this.getWindow();

		// Gravity and layout are set before the dialog is first shown, so it opens as a
		// full-height strip along the left edge.
		window.setGravity(Gravity.LEFT | Gravity.FILL_VERTICAL);

		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		this.setOnKeyListener(new GamepadKeyListener());
	}

	public void showSafely() {
		// Showing is skipped on a finishing activity, and any exception from show or expand is
		// swallowed, so callers see none.
		if (activity != null && 
				!isShowing() &&
				!activity.isFinishing()) {
			try {
				show();
				contentView.expand();
			} catch (Exception e) {

			}
		}
	}

	public void setContent(ExpandableMenuView contentView) {
		this.contentView = contentView;
		setContentView(contentView);
	}

	public void setController(MenuCollapseCallback controller) {
		this.controller = controller;
		contentView.setCollapseListener(this.controller);
	}

	public void hideIfShowing() {
		if (isShowing()) {
			contentView.collapse();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
			// Back collapses the menu and is reported as handled even when the dialog is not
			// showing.
			case KeyEvent.KEYCODE_BACK:
			hideIfShowing();
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
