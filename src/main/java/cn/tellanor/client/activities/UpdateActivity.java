/*
 * Shows download progress for an app update, driven entirely by broadcasts to a receiver
 * registered in onCreate and unregistered in onDestroy. Progress broadcasts update the bar and the
 * size text. A result with success true fills the bar and closes the screen; any other result
 * shows the failure message and leaves the screen open.
 */
package cn.tellanor.client.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tellanor.qipo10.R;

/**
 * 更新页：显示新版本 APK 的下载进度（UpdateManager 的 DownloadCallback 用广播报告），
 * 下载完成后由 DownloadCallback 打开安装，本页关闭；下载失败时显示提示。
 * extras："new_version" 新版本名，"show_name" 是否显示版本名（默认显示）
 */
public class UpdateActivity extends BaseActivity {

	TextView titleTv;
	TextView sizeTv;
	ProgressBar progressBar;

	private DownloadReceiver downloadReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		titleTv = (TextView) findViewById(R.id.update_title_tv);
		sizeTv = (TextView) findViewById(R.id.update_size_tv);
		progressBar = (ProgressBar) findViewById(R.id.update_progress);
		// The progress extra is read as a percentage on this 0 to 100 scale.
		progressBar.setMax(100);

		String version = getIntent().getStringExtra("new_version");
		// When show_name is absent or true, the version name is formatted into the title;
		// otherwise a plain title without it is shown.
		if (getIntent().getBooleanExtra("show_name", true)) {
			titleTv.setText(String.format(getString(R.string.update_downloading), version));
		} else {
			titleTv.setText(R.string.update_downloading_plain);
		}

		downloadReceiver = new DownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("tellanor.update.download.progress");
		filter.addAction("tellanor.update.download.result");
		registerReceiver(downloadReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so no broadcast reaches the receiver after the
		// screen is gone.
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("tellanor.update.download.progress".equals(intent.getAction())) {
				// A missing progress extra sets the bar back to 0.
				progressBar.setProgress(intent.getIntExtra("progress", 0));
				sizeTv.setText(intent.getStringExtra("size"));
			} else if (intent.getBooleanExtra("success", false)) {
				progressBar.setProgress(100);
				finish();
			} else {
				sizeTv.setText(R.string.update_download_fail);
			}
		}
	}
}
