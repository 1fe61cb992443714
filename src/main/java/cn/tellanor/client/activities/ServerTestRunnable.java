/*
 * Measures one region's speed-test endpoint when run is called. Five timed TCP connects give the
 * average and maximum latency over those that succeeded. If at least one connect works, a fresh
 * connection is read for up to three seconds to estimate bandwidth. Results and a 0 to 100
 * progress value are written onto the ServerEntity, and SelectServerActivity.refreshList is called
 * after each step so the list redraws. At the end the activity's testing flag is cleared.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 对一个选区的测速地址测速（在自己的线程里）：先连 5 次量延迟（平均值与最大值），
 * 连得上再读它发来的数据最多 3 秒，按读到的字节算带宽（Mbps）。进度写进 testProgress。
 */
class ServerTestRunnable implements Runnable {
	final SelectServerActivity activity;
	final ServerEntity entity;

	ServerTestRunnable(SelectServerActivity activity, ServerEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	@Override
	public void run() {
		String host = entity.getSpeed_test_addr();
		int port = entity.getSpeed_test_port();
		// count connects, each with a connect timeout of time milliseconds; time also bounds the
		// read phase and serves as the read timeout.
		int count = 5;
		int time = 3000;
		long total = 0;
		long max = 0;
		int connected = 0;
		for (int i = 0; i < count; ++i) {
			Socket socket = new Socket();
			try {
				socket.setTcpNoDelay(true);
				long start = System.nanoTime();
				socket.connect(new InetSocketAddress(host, port), time);
				// 向上取整到毫秒，连上了延迟就不是 0
				long latency = (System.nanoTime() - start + 999999) / 1000000;
				max = Math.max(latency, max);
				total += latency;
				connected++;
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Progress after connect i is 15, 30, 45, 60 and then 75, whether or not the connect
			// worked, so the read phase starts from 75.
			entity.setTestProgress((i + 1) * 15);
			activity.refreshList();
		}

		// A read timeout or other IOException in the read phase skips the calculation and leaves
		// bandwidth at 0.
		float bandwidth = 0;
		if (connected > 0) {
			entity.setConnectHoast(host);
			// Averages only the successful connects; for example, 3 of 5 connecting in 20, 30 and
			// 40 ms gives 30.
			entity.setDelay((int) (total / connected));
			entity.setMax_ping((int) max);

			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(host, port), time);
				socket.setSoTimeout(time);
				InputStream in = socket.getInputStream();
				byte[] buffer = new byte[8192];
				long bytes = 0;
				long start = System.currentTimeMillis();
				long elapsed = 0;
				int n;
				// Elapsed time is checked only after a read returns, so a sender that keeps
				// streaming stops just past 3000 ms, while a silent one ends by the read timeout
				// throwing.
				while (elapsed < time && (n = in.read(buffer)) != -1) {
					bytes += n;
					elapsed = System.currentTimeMillis() - start;
					// Read progress runs from 75 to 99; at 1500 ms it is 75 + 24 * 1500 / 3000 =
					// 87, and refreshList is called only when the value changes.
					int progress = 75 + (int) (24 * Math.min(elapsed, time) / time);
					if (progress != entity.getTestProgress()) {
						entity.setTestProgress(progress);
						activity.refreshList();
					}
				}
				// At least 1 ms so the division below is never by zero; for example, 3,000,000
				// bytes in 3000 ms gives 3e6 * 8 / 3000 / 1000 = 8.0 Mbps.
				elapsed = Math.max(System.currentTimeMillis() - start, 1);
				socket.close();
				// 字节 * 8 / 毫秒 / 1000 = Mbps，保留两位小数
				bandwidth = Math.round(bytes * 8f / elapsed / 1000 * 100) / 100f;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Logger.log(host + " 延迟" + entity.getDelay() + " 最大" + entity.getMax_ping() + " 带宽" + bandwidth);
		entity.setBandwidth(bandwidth);
		entity.setTestProgress(100);
		// Progress is set to 100 even when no connect succeeded, and the flag is cleared only
		// after the final result writes.
		activity.testing = false;
		activity.refreshList();
	}
}
