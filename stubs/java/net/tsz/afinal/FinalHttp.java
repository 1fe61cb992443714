/*
 * Stand-in for the afinal library (net.tsz.afinal): HTTP over HttpURLConnection. getSync blocks
 * the calling thread; download runs on its own thread and reports on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	private static final int TIMEOUT = 30 * 1000;
	/** Least time between two onLoading calls of a download. */
	private static final long PROGRESS_INTERVAL = 500;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** GET url with the params as query string; the body as a String, or null if the request failed. */
	public Object getSync(String url, AjaxParams params) {
		String query = params.getParamString();
		if (query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		try {
			HttpURLConnection conn = open(url);
			try {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				in.close();
				return body.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** Saves url to the file target on a new thread; callBack hears of it on the main thread. */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onStart();
					}
				});
				try {
					HttpURLConnection conn = open(url);
					try {
						int code = conn.getResponseCode();
						if (code >= 300) {
							postFailure(callBack, new IOException("HTTP " + code), code, conn.getResponseMessage());
							return;
						}
						long count = conn.getContentLength();
						long current = 0;
						long lastReport = 0;
						File file = new File(target);
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						try {
							byte[] buffer = new byte[8192];
							int n;
							while ((n = in.read(buffer)) != -1) {
								out.write(buffer, 0, n);
								current += n;
								long now = System.currentTimeMillis();
								if (now - lastReport >= PROGRESS_INTERVAL) {
									lastReport = now;
									postLoading(callBack, count, current);
								}
							}
						} finally {
							out.close();
							in.close();
						}
						postLoading(callBack, count, current);
						postSuccess(callBack, file);
					} finally {
						conn.disconnect();
					}
				} catch (IOException e) {
					postFailure(callBack, e, 0, e.toString());
				}
			}
		}).start();
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private void postLoading(final AjaxCallBack<File> callBack, final long count, final long current) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}

	private void postSuccess(final AjaxCallBack<File> callBack, final File file) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(file);
			}
		});
	}

	private void postFailure(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo,
			final String strMsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
