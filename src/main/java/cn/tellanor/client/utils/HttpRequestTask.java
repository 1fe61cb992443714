/*
 * Sends one form-encoded POST on a background thread and hands the reply body to a
 * ResponseCallback on the UI thread. The optional loading dialog is shown in onPreExecute and
 * hidden in onPostExecute, before the callback runs. Any failure, whether a non-200 status, a
 * timeout or an I/O error, reaches the callback as null rather than as an exception.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.os.AsyncTask;

import cn.tellanor.qipo10.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxParams;

/**
 * 在后台线程以 POST (表单编码) 把参数发往 url, 可选显示加载框,
 * 在 UI 线程把返回内容 (失败时为 null) 交给 ResponseCallback
 */
public class HttpRequestTask extends AsyncTask<String, Integer, String> {

	/**
	 * Used for both the connect timeout and the read timeout, so a dead server fails after about
	 * 15 s at each stage.
	 */
	private static final int TIMEOUT = 15000;

	private Context context;
	private String url;
	private AjaxParams params;
	private boolean showLoading;
	private String loadingText;
	private ResponseCallback callback;
	private TellanorAlertDialog loadingDialog;

	public HttpRequestTask(Context context, String url, AjaxParams params, boolean showLoading,
			ResponseCallback callback) {
		this(context, url, params, showLoading, null, callback);
	}

	public HttpRequestTask(Context context, String url, AjaxParams params, boolean showLoading,
			String loadingText, ResponseCallback callback) {
		this.context = context;
		this.url = url;
		this.params = params;
		this.showLoading = showLoading;
		this.loadingText = loadingText;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (showLoading) {
			loadingDialog = new TellanorAlertDialog(context);
			// 未给出提示文字时用默认的 "加载中"
			loadingDialog.showLoading(loadingText != null ? loadingText : context.getString(R.string.loading));
			loadingDialog.showWithAnimation();
		}
	}

	@Override
	protected String doInBackground(String... args) {
		HttpURLConnection conn = null;
		try {
			// The body is encoded before connecting, so its exact byte length is known for the
			// fixed-length mode below.
			byte[] body = params.getParamString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length streaming sends the Content-Length up front and streams the body
			// instead of buffering it.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200 is reported to the caller as null, the same as a network
			// failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1)
				buffer.write(b, 0, n);
			in.close();
			return buffer.toString("UTF-8");
		} catch (Exception e) {
			Logger.error("HttpRequestTask", url + " : " + e.toString());
			return null;
		} finally {
			// Runs on every path, including the early non-200 return, so the connection is always
			// released.
			if (conn != null)
				conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog exists only when showLoading was true.
		if (loadingDialog != null)
			loadingDialog.hideWithAnimation();
		// Called with null on any failure, so every callback must handle a null response.
		callback.onResponse(result);
	}
}
