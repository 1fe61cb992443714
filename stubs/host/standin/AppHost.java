package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.robolectric.shadows.ShadowInstrumentation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the host's part of a TV box, under Robolectric. Starts the stand-in server, launches the
 * manifest's launcher activity, follows every activity the app starts, sends the remote keys given in
 * -Dkeys (names of KeyEvent.KEYCODE_*, e.g. "DPAD_RIGHT DPAD_CENTER BACK"), and after each step prints
 * the activity on top and its visible texts; the last screen goes to target/start.png.
 * Run: mvn -B test -Dtest=AppHost -Dkeys="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land")
public class AppHost {

	private final Deque<Activity> stack = new ArrayDeque<>();
	private Toast lastToast;

	@Test
	public void run() throws Exception {
		StandInServer server = boot();
		if (System.getProperty("loginError") != null) // -DloginError=N: the stand-in refuses device_login with N
			server.setLoginError(Integer.parseInt(System.getProperty("loginError")), "登录被拒绝");
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			start(launch);
			report("start");
			if (System.getProperty("push") != null) { // -Dpush=TEXT: the push service delivers TEXT to the app
				com.umeng.message.model.UmengPushMessage message = new com.umeng.message.model.UmengPushMessage();
				message.l = System.getProperty("push");
				com.umeng.message.i.a(RuntimeEnvironment.getApplication()).deliver(message);
				report("push");
			}
			for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
				if (key.isEmpty())
					continue;
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
				// a key goes to the focused window: a dialog on top, else the top activity
				Dialog dialog = ShadowDialog.getLatestDialog();
				Window window = dialog != null && dialog.isShowing() ? dialog.getWindow() : stack.peek().getWindow();
				window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
				report(key);
			}
			View root = stack.peek().getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Starts the stand-in server and points the app at this machine: its API address (the tellanor.api
	 * setting) at the server, its Wi-Fi address (where the phone-controller host announces itself) at loopback.
	 */
	public static StandInServer boot() throws Exception {
		StandInServer server = StandInServer.start();
		System.setProperty("tellanor.api", server.apiUrl());
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf(wifi).setConnectionInfo(info);
		// a TV box has no touch screen: views keep focus and selection as with a remote
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		return server;
	}

	/** Starts the activity an intent names and puts it on top. */
	private void start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		stack.push(Robolectric.buildActivity(type, intent).setup().get());
	}

	/** Lets posted work and background tasks run, follows started and finished activities, prints the top. */
	private void report(String step) throws Exception {
		for (int round = 0; round < 40; round++) {
			// the host's clock moves with real time, so scrolls and animations end
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			for (Activity a : stack)
				if (next == null)
					next = shadowOf(a).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				start(next);
				round = 0;
			}
			while (stack.size() > 1 && stack.peek().isFinishing())
				stack.pop();
		}
		Activity top = stack.peek();
		StringBuilder texts = new StringBuilder();
		collect(top.getWindow().getDecorView(), texts, false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts.append(" | dialog:");
			collect(dialog.getWindow().getDecorView(), texts, false);
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast) {
			texts.append(" | toast:");
			if (toast.getView() != null)
				collect(toast.getView(), texts, true);
			else
				texts.append(" | ").append(ShadowToast.getTextOfLatestToast());
			lastToast = toast;
		}
		System.out.println("[" + step + "] " + top.getClass().getSimpleName() + (top.isFinishing() ? " (finishing)" : "")
				+ ":" + texts);
	}

	private static void collect(View view, StringBuilder texts, boolean detached) {
		if (detached ? view.getVisibility() != View.VISIBLE : !view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(" | ").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts, detached);
	}
}
