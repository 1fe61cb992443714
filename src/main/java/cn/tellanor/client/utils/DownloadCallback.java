/*
 * Receives the progress and the outcome of a new APK download started through UpdateManager. Each
 * progress tick and the final result are sent as sticky broadcasts, so a receiver that registers
 * later still gets the latest one. On success the downloaded file is handed to the package
 * installer. Both outcomes clear UpdateManager.downloader first.
 */
package cn.tellanor.client.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 新版本 APK 的下载：进度和结果用粘性广播告诉更新页（UpdateActivity），它注册得晚也能收到下载已到的状态；
 * 下载完成后打开安装。
 * 结束（成功或失败）后清掉 UpdateManager.downloader，以后可以再次下载。
 */
class DownloadCallback extends AjaxCallBack<File> {
	final UpdateManager manager;
	final String url;

	DownloadCallback(UpdateManager manager, String url) {
		this.manager = manager;
		this.url = url;
	}

	@Override
	public void onLoading(long count, long current) {
		Intent intent = new Intent("tellanor.update.download.progress");
		// 服务器没给长度时 count 为 -1，进度留在 0
		intent.putExtra("progress", count > 0 ? (int) (current * 100 / count) : 0);
		// Sizes are in mebibytes through the manager's numberFormat, for example 2621440 of
		// 5242880 bytes gives about "2.5M/5M" depending on that format's digits; an unknown length
		// (-1) is clamped and shows as 0M.
		intent.putExtra("size", manager.numberFormat.format(current / 1048576.0) + "M/"
				+ manager.numberFormat.format(Math.max(count, 0) / 1048576.0) + "M");
		manager.context.sendStickyBroadcast(intent);
	}

	@Override
	public void onSuccess(File file) {
		// Cleared before the broadcast and the install step, so another download can be started
		// once this one has finished.
		UpdateManager.downloader = null;
		Logger.log("下载完成==>" + file.getAbsolutePath());
		Intent result = new Intent("tellanor.update.download.result");
		result.putExtra("success", true);
		manager.context.sendStickyBroadcast(result);

		// 安装
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work from the manager's context, which need not be an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		manager.context.startActivity(intent);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		UpdateManager.downloader = null;
		Logger.error("DownloadCallback", url + " : " + strMsg);
		Intent result = new Intent("tellanor.update.download.result");
		result.putExtra("success", false);
		manager.context.sendStickyBroadcast(result);
	}
}
