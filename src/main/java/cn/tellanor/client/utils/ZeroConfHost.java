/*
 * Advertises this device on the local network through JmDNS and then serves one TCP client at a
 * time on port 9527, which sends controller input. A background thread started by the constructor
 * acquires a multicast lock, registers a service whose type embeds the local IPv4 address and
 * port, and then blocks on accept. Each message read with readUTF is split on '#' and rebroadcast
 * as a keycode_helper_receiver intent, carrying either a key code and action or joystick angle,
 * power and direction. stop clears the running flag and closes the lock, sockets and JmDNS.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class  ZeroConfHost implements javax.jmdns.ServiceListener, javax.jmdns.ServiceTypeListener, Runnable {

	private Context context;

	public static ZeroConfHost instance;
	private ServerSocket serverSocket;
	private static Thread hostThread;
	/**
	 * Volatile because stop runs on a different thread from the loop that reads the flag.
	 */
	private volatile boolean running = true;
	/**
	 * Replaced after each disconnect; stop closes whichever socket is current.
	 */
	private volatile Socket client;
	private UserSession userInfo;
	private static String hostName = "TellanorHost";
	private static WifiManager.MulticastLock multicastLock = null;
	public static javax.jmdns.JmDNS zeroConf = null;
	private static int port = 9527;

	public ZeroConfHost(Context context) {
		this.context = context;
		userInfo = UserSession.getInstance(this.context);

		running = true;
		// The thread starts inside the constructor, so each construction starts its own advertiser
		// and listener.
		hostThread = new Thread(this);
		hostThread.start();
		instance = null;
	}

	public static ZeroConfHost getInstance(Context context) {
		if (instance == null) {
			instance = new ZeroConfHost(context);
		}
		return instance;
	}

	/**
	 * Converts WifiManager's int address, stored low byte first, into an InetAddress; for example
	 * 0x0101A8C0 becomes 192.168.1.1.
	 */
	private InetAddress getWifiAddress(WifiManager wifiManager) {

		InetAddress wifiAddress = null;

		try {
			wifiAddress = InetAddress.getByName(getLocalIp());

			int wifiIp = wifiManager.getConnectionInfo().getIpAddress();

			wifiAddress = InetAddress.getByAddress(new byte[] {
					(byte) (wifiIp & 0xff), (byte) (wifiIp >> 8 & 0xff),
					(byte) (wifiIp >> 16 & 0xff),
					(byte) (wifiIp >> 24 & 0xff) });
		} catch (UnknownHostException e) {
		}

		return wifiAddress;
	}

	public void stop() {
		running = false;
		// isHeld guards against releasing a lock that was never acquired or has already been
		// released.
		if (multicastLock != null && multicastLock.isHeld()) {
			multicastLock.release();
		}
		try {
			if (client != null) {
				client.close();
			}
			if (serverSocket != null) {
				serverSocket.close();
			}
			if (zeroConf != null) {
				zeroConf.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void serviceTypeAdded(javax.jmdns.ServiceEvent event) {
		Logger.info("ZQ", String.format("ZeroConf serviceTypeAdded(event=\n%s\n)",
				event.toString()));
		try {
			// Each newly seen service type gets this object as its listener, so serviceAdded,
			// serviceRemoved and serviceResolved fire for services of every type found.
			zeroConf.addServiceListener(event.getType(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, or null if none
	 * is found or enumeration fails.
	 */
	public String getLocalIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	@Override
	public void subTypeForServiceTypeAdded(javax.jmdns.ServiceEvent event) {
		Logger.info("ZQ", String.format("ZeroConf subTypeForServiceTypeAdded(event=\n%s\n)", event.toString()));
	}

	@Override
	public void serviceAdded(javax.jmdns.ServiceEvent event) {
		Logger.log("-------------->" + event.getInfo().getName());
	}

	@Override
	public void serviceRemoved(javax.jmdns.ServiceEvent event) {
		Logger.info("ZQ",
				String.format("ZeroConf serviceRemoved(event=\n%s\n)",
						event.toString()));
	}

	@Override
	public void serviceResolved(javax.jmdns.ServiceEvent event) {
		Logger.info("ZQ",
				String.format("ZeroConf serviceResolved(event=\n%s\n)",
						event.toString()));
	}

	@Override
	public void run() {

		WifiManager wifiManager = (WifiManager) context.getSystemService(
				Context.WIFI_SERVICE);

		InetAddress wifiAddress = getWifiAddress(wifiManager);

		do {
			// The lock lets the Wi-Fi interface receive multicast packets, which mDNS discovery
			// depends on.
			multicastLock = wifiManager.createMulticastLock(getClass()
					.getName());

			// With reference counting, each acquire needs its own release; stop releases once.
			multicastLock.setReferenceCounted(true);

			multicastLock.acquire();

			// The model plus the nickname in parentheses serves as the JmDNS name and as both the
			// service name and text below.
			hostName = Build.MODEL + "(" + userInfo.getNickName() + ")";

			javax.jmdns.ServiceInfo serviceInfo;
			try {
				serviceInfo = javax.jmdns.ServiceInfo.create(
						"_" + getLocalIp() + "._" + port + "._gloudhost._tcp.local."
								, hostName, port, hostName);
				Logger.log(hostName + "  注册TYPE==>" + "_" + getLocalIp() + "._" + port + "._gloudhost._tcp.local.");
				zeroConf = javax.jmdns.JmDNS.create(wifiAddress, hostName);
				zeroConf.registerService(serviceInfo);
				zeroConf.addServiceTypeListener(this);

			} catch (IOException e) {
				// A failure is only logged; the socket server below still starts.
				Logger.error("ZQ", e.toString());
				e.printStackTrace();
			}

		} while (false);

		try {
			serverSocket = new ServerSocket(port, 10);
			// 通知系统原本被占用的地址可以被使用
			serverSocket.setReuseAddress(true);

			// Blocks until the first client connects; only one client is read at a time.
			client = serverSocket.accept();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		DataInputStream in = null;

		// Each pass reads at most one message; the loop ends only after stop clears running.
		while (running) {

			if (client != null && client.isConnected() && !client.isClosed()) {
			    
				Logger.log("ip 址....." + client.getInetAddress().toString());
				try {
					in = new DataInputStream(client.getInputStream());

					String msg = "";

					try {
						// readUTF expects a two-byte length followed by modified UTF-8, so the
						// sender must frame messages the way writeUTF does.
						msg = in.readUTF();
						if (msg == null) {
							continue;
						}
					} catch (EOFException e) {
						e.printStackTrace();

						// EOF means the client disconnected: the stream and socket are closed and
						// the thread waits for the next client.
						if (client != null) {
							try {
								if (in != null) {
									in.close();
								}
								client.close();
								client = serverSocket.accept();
							} catch (IOException e2) {
								e2.printStackTrace();

							}

						}
						continue;
					}
					Log.i("ZQ", "服务器接收到客户端的连接请求：" + msg);
				    
					int is_left_joystick = -1;
					int joystick_direction = 0;
					int joystick_power = 0;
					int joystick_angle = 0;
					int intKeycode = -1;
					int keyAction = 0;

					// Example: "x#0#66#1" sends key code 66 with action 1, while "x#1#0#45#80#3"
					// sends the left stick with angle 45, power 80 and direction 3.
					String[] msgs = msg.split("#");

					if (msgs.length >0) {

						// the first field is not used
						int index = 1;

						// A message with too few fields for its kind throws
						// ArrayIndexOutOfBoundsException, which the generic handler catches, so
						// only that message is dropped.
						if (msgs[index++].equals("0")) { // keyCode

							intKeycode = Integer.parseInt(msgs[index++]);
							keyAction = Integer.parseInt(msgs[index++]);
							Intent intent = new Intent("keycode_helper_receiver");
							intent.putExtra("is_joystick", false);
							intent.putExtra("keycode", intKeycode);
							intent.putExtra("keyaction", keyAction);
							context.sendBroadcast(intent);

						} else { // joystick

							// The second field selects the stick: 0 means left and any other value
							// means right.
							is_left_joystick = (msgs[index++].equals("0") ? 1 : 0);

							joystick_angle = Integer.parseInt(msgs[index++]);
							joystick_power = Integer.parseInt(msgs[index++]);
							joystick_direction = Integer.parseInt(msgs[index++]);

							Intent intent = new Intent("keycode_helper_receiver");
							intent.putExtra("is_joystick", true);
							intent.putExtra("joystick_angle", joystick_angle);
							intent.putExtra("joystick_power", joystick_power);
							intent.putExtra("is_left_joystick",
									(is_left_joystick != 0) ? true : false);
							intent.putExtra("joystick_direction",
									joystick_direction);
							context.sendBroadcast(intent);
						}
					}
				} catch (java.lang.NumberFormatException e) {
					// A non-numeric field drops only that message; the connection stays open.
					e.printStackTrace();
				} catch (IOException e1) {
					// Other read errors are treated as a lost connection, handled the same way as
					// EOF before waiting for a new client.
					if (client != null) {
						try {
							if (in != null) {
								in.close();
							}
							client.close();
							client = serverSocket.accept();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
