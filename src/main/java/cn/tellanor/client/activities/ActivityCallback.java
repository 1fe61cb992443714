/*
 * Turns numbered messages into on-screen feedback on the UI thread. Short notices become toasts,
 * failures become a one-button dialog, and the quit prompt becomes a two-button dialog. A single
 * dialog object is reused for every case, so each case rewrites its text and buttons before
 * showDialog displays it. Codes 2, 6, 13, 16 and 18 cast the activity to GameActivity, so this
 * handler must be built with a GameActivity before it is sent those codes.
 */
package cn.tellanor.client.activities;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.tellanor.client.utils.TellanorAlertDialog;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.qipo10.R;

/**
 * 在界面线程上处理游戏界面（GameActivity.handleUIRequest）和分配游戏服务器（GsAllocator）发来的消息。
 * msg.obj 是要显示的文字，msg.arg1 是提示的时长（0 短，1 长）。
 * 弹框的“取消/确定”只关闭弹框，由本类的 onClick 处理。
 */
public class ActivityCallback extends Handler implements View.OnClickListener {
	final Activity activity;
	final TellanorAlertDialog dialog;

	public ActivityCallback(Activity activity) {
		// Binding to the main looper makes handleMessage run on the UI thread, whatever thread
		// sends the message.
		super(activity.getMainLooper());
		this.activity = activity;
		dialog = new TellanorAlertDialog(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj is cast to String before the switch, so a sender must put a String or null
		// there, even for code 16, which ignores it; any other type throws ClassCastException.
		String text = (String) msg.obj;
		switch (msg.what) {
		case 0: // 状态提示
		case 9: // 清晰度已切换
			ToastHelper.makeText(activity, text, msg.arg1).show();
			break;
		case 1: // 分配游戏服务器失败
			dialog.showOneButton(text, this, activity.getString(R.string.ok));
			showDialog();
			break;
		case 2: // 连接或登录游戏服务器失败
		case 13: // 与游戏服务器断开，或服务器结束了游戏
			dialog.showOneButton(text, new ExitClickListener((GameActivity) activity, dialog),
					activity.getString(R.string.ok));
			showDialog();
			break;
		case 6: // 退出游戏确认，默认焦点在“否”
			dialog.showTwoButtonsWithTitle(activity.getString(R.string.quit),
					activity.getString(R.string.exit_app), this,
					activity.getString(R.string.no), new ExitClickListener((GameActivity) activity, dialog),
					activity.getString(R.string.yes));
			showDialog();
			break;
		case 16: // 刷新玩家列表
			((GameActivity) activity).getmUserListAdapter().setmData(((GameActivity) activity).getPlayerList());
			break;
		case 18: // 游戏已开始：加载界面按任意键进入
			ToastHelper.makeText(activity, text, msg.arg1).show();
			((GameActivity) activity).display_anykeyEnter();
			break;
		default:
			break;
		}
	}

	private void showDialog() {
		// Skips show() when the dialog is already up, since its content was just replaced in
		// place, or when the activity is finishing and its window is going away.
		if (!dialog.isShowing() && !activity.isFinishing()) {
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
