/*
 * Checks on a background thread whether the API host can be reached, by resolving its name and
 * opening a TCP connection. Progress and failure are reported only by broadcast, so a receiver
 * must be registered before start is called. The singleton is rebuilt after release.
 */
package cn.tellanor.client.service;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.qipo10.R;

/**
 * 启动时在后台检查服务器能否连上。
 * 进度用广播 "tellanor.update.server.progress"（int "progress"，两步 40 + 60 = 100）报告，
 * 连不上时发广播 "tellanor.error.dialog"（String "error"）。
 */
public class GameServiceHelper implements Runnable {
	private static GameServiceHelper instance = null;
	private final Context context;

	private GameServiceHelper(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the application context, not the caller's, so the stored instance does not hold on to
	 * an Activity.
	 */
	public static GameServiceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new GameServiceHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 检查结束后释放，下次 getInstance 重新建立。
	 */
	public static void release(Context context) {
		// The context argument is not used; this only clears the instance.
		instance = null;
	}

	public void start() {
		// Each call starts a new thread, so calling start twice runs two checks.
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			URL url = new URL(ConStantUrl.getInstance(context).getApiUrl());
			int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
			InetAddress address = InetAddress.getByName(url.getHost());
			sendProgress(40);

			Socket socket = new Socket();
			// Waits at most 5000 ms to connect before throwing SocketTimeoutException.
			socket.connect(new InetSocketAddress(address, port), 5000);
			socket.close();
			sendProgress(60);
		} catch (IOException e) {
			Logger.error("GameServiceHelper", "server check failed: " + e.toString());
			Intent intent = new Intent("tellanor.error.dialog");
			intent.putExtra("error", context.getString(R.string.net_error));
			context.sendBroadcast(intent);
		}
	}

	private void sendProgress(int progress) {
		Intent intent = new Intent("tellanor.update.server.progress");
		intent.putExtra("progress", progress);
		context.sendBroadcast(intent);
	}
}
