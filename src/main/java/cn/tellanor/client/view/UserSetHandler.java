/*
 * On message 0, moves UserSetLayout's white focus frame using the size and position fields the
 * layout filled in beforehand; other messages are ignored.
 */
package cn.tellanor.client.view;

import android.os.Handler;
import android.os.Message;

/**
 * 在焦点回调返回之后，把白色焦点框移到 onFocusChange 记下的方块位置（消息 0）
 */
class UserSetHandler extends Handler {
	final UserSetLayout layout;

	UserSetHandler(UserSetLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			layout.flyWhiteBorder(layout.width, layout.height, layout.x, layout.y);
		}
	}
}
