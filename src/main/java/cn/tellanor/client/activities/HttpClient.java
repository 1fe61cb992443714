package cn.tellanor.client.activities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步的 HTTP GET (GsAllocator 向 GSM 申请游戏服务器时使用), 需在后台线程调用
 */
public class HttpClient {

	/**
	 * @param url 请求地址
	 * @param timeout 连接与读取的超时, 毫秒
	 * @return 返回内容; 连接失败或状态码不是 200 时抛出 IOException
	 */
	public String get(String url, int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// The timeouts are set before getResponseCode, which opens the connection, so they
			// apply to both the connect and the read.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1)
				buffer.write(b, 0, n);
			in.close();
			// The body is always decoded as UTF-8, whatever charset the server declares.
			return buffer.toString("UTF-8");
		} finally {
			// Runs on every path, including the throw for a status other than 200.
			conn.disconnect();
		}
	}
}
