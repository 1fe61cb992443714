package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.input.InputManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the host's part of a TV box, under Robolectric. Starts the stand-in server, launches the
 * manifest's launcher activity, follows every activity the app starts with the platform's lifecycle,
 * sends the remote keys given in -Dkeys, and after each step prints on one line the activity on top,
 * its visible texts (and its dialog's or a toast's) and the focused control; the last screen goes to
 * target/start.png. A step of -Dkeys is a KeyEvent.KEYCODE_* name without the prefix (DPAD_RIGHT),
 * keys held together joined by '+' (BUTTON_L1+BUTTON_SELECT), or a tap at a screen point (TAP:640,360).
 * Run: mvn -B test -Dtest=AppHost -Dkeys="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land", shadows = AppHost.InjectedInput.class)
public class AppHost {

	private static final InputDevice pad = new InputDevice.Builder().setId(1).setName("gamepad")
			.setSources(InputDevice.SOURCE_GAMEPAD).build();
	private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Set<View> surfaces = new HashSet<>();
	private final Set<String> pages = new HashSet<>();
	private final Set<View> windows = new HashSet<>();
	private final Canvas screen = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
	private Toast lastToast;
	private int frames;

	@Test
	public void run() throws Exception {
		StandInServer server = boot();
		if (System.getProperty("loginError") != null) // -DloginError=N: the stand-in refuses device_login with N
			server.setLoginError(Integer.parseInt(System.getProperty("loginError")), "登录被拒绝");
		// the box's gamepad, besides its remote
		shadowOf((InputManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE)).addInputDevice(pad);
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
			for (String step : System.getProperty("keys", "").trim().split("\\s+")) {
				if (step.startsWith("TAP:")) {
					String[] at = step.substring(4).split(",");
					long now = SystemClock.uptimeMillis();
					for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
						window().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
								Float.parseFloat(at[0]), Float.parseFloat(at[1]), 0));
				} else if (!step.isEmpty()) {
					for (String key : step.split("\\+"))
						key(keyEvent(KeyEvent.ACTION_DOWN, key));
					for (String key : step.split("\\+"))
						key(keyEvent(KeyEvent.ACTION_UP, key));
				} else
					continue;
				report(step);
			}
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				frame().compress(Bitmap.CompressFormat.PNG, 100, out);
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

	/** The window system's part of Instrumentation.sendKeySync: an injected key goes to the focused window. */
	@Implements(className = "android.hardware.input.InputManagerGlobal", isInAndroidSdk = false)
	public static class InjectedInput extends ShadowInputManagerGlobal {
		@Implementation
		protected boolean injectInputEvent(InputEvent event, int mode) {
			// The platform's injectInputEvent, when told to wait, returns only once the event is
			// handled and can return false; this one ignores the mode, posts the key and always
			// returns true.
			new Handler(Looper.getMainLooper()).post(() -> key((KeyEvent) event));
			return true;
		}
	}

	/** A key of the remote, or a button of the pad. */
	private static KeyEvent keyEvent(int action, String name) {
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
		if (!KeyEvent.isGamepadButton(code))
			return new KeyEvent(action, code);
		KeyEvent event = new KeyEvent(0, 0, action, code, 0, 0, pad.getId(), 0, 0, InputDevice.SOURCE_GAMEPAD);
		shadowOf(event).setDevice(pad);
		return event;
	}

	/** The focused window: the latest showing dialog of the activity on top, else that activity's own. */
	private static Window window() {
		Activity top = stack.peek().get();
		Window window = top.getWindow();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Context owner = dialog.getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity))
				owner = ((ContextWrapper) owner).getBaseContext();
			if (dialog.isShowing() && owner == top)
				window = dialog.getWindow();
		}
		return window;
	}

	/** A key as the view root gives it: to the focused window; an arrow that no view takes moves the focus. */
	private static void key(KeyEvent event) {
		View root = window().getDecorView();
		int code = event.getKeyCode();
		// Only the four arrow keys move focus here, while the platform's view root also moves it
		// on TAB.
		if (root.dispatchKeyEvent(event) || event.getAction() != KeyEvent.ACTION_DOWN
				|| code < KeyEvent.KEYCODE_DPAD_UP || code > KeyEvent.KEYCODE_DPAD_RIGHT)
			return;
		int direction = new int[] { View.FOCUS_UP, View.FOCUS_DOWN, View.FOCUS_LEFT, View.FOCUS_RIGHT }[code - KeyEvent.KEYCODE_DPAD_UP];
		View focused = root.findFocus();
		View next = focused == null ? null : focused.focusSearch(direction);
		if (focused == null)
			root.restoreDefaultFocus();
		else if (next != null)
			next.requestFocus(direction);
	}

	/** Starts the activity an intent names on top of the one shown, which is paused, then stopped; another app's is only named. */
	private void start(Intent intent) throws Exception {
		ComponentName name = intent.getComponent();
		if (name == null || !name.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			System.out.println("[another app] " + intent.getAction() + " " + intent.getDataString());
			return;
		}
		ActivityController<? extends Activity> below = stack.peek();
		if (below != null)
			below.pause();
		stack.push(Robolectric.buildActivity(Class.forName(name.getClassName()).asSubclass(Activity.class), intent).setup());
		if (below != null)
			below.stop();
	}

	/** The activity on top finished: it is paused, the one below gets its result and comes back, then it is destroyed. */
	private void finishTop() {
		ActivityController<? extends Activity> top = stack.pop(), below = stack.peek();
		top.pause();
		below.restart();
		Intent result = shadowOf(top.get()).getResultIntent();
		if (result != null)
			shadowOf(below.get()).receiveResult(top.getIntent(), shadowOf(top.get()).getResultCode(), result);
		below.resume();
		top.stop().destroy();
	}

	/**
	 * Lets posted work and background tasks run, follows started and finished activities, plays the window
	 * system's part for the top activity (a shown SurfaceView gets its surface, a page load ends), prints the top.
	 */
	private void report(String step) throws Exception {
		for (int round = 0; round < 8; round++) {
			// the host's clock moves on with real time, half a second a round; windows draw their frames meanwhile
			Thread.sleep(500);
			frames = 0;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			for (ActivityController<? extends Activity> c : stack)
				if (next == null)
					next = shadowOf(c.get()).getNextStartedActivity();
			if (next != null) {
				start(next);
				round = 0;
			}
			for (ActivityController<? extends Activity> c : new ArrayList<>(stack))
				if (c.get().isFinishing() && stack.size() > 1) {
					if (c == stack.peek())
						finishTop();
					else
						stack.remove(c.destroy());
				}
			windowSystem(stack.peek().get().getWindow().getDecorView());
			display(stack.peek().get().getWindow().getDecorView());
			display(window().getDecorView());
		}
		Activity top = stack.peek().get();
		StringBuilder texts = new StringBuilder();
		collect(top.getWindow().getDecorView(), texts, false);
		Window window = window();
		if (window != top.getWindow()) {
			texts.append(" | dialog:");
			collect(window.getDecorView(), texts, false);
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
		View focused = window.getDecorView().findFocus();
		StringBuilder focus = new StringBuilder();
		if (focused instanceof AdapterView && ((AdapterView<?>) focused).getSelectedView() != null)
			collect(((AdapterView<?>) focused).getSelectedView(), focus, false);
		else if (focused != null)
			collect(focused, focus, false);
		if (focus.length() == 0 && focused != null && focused.getId() != View.NO_ID)
			focus.append(" | ").append(focused.getResources().getResourceEntryName(focused.getId()));
		System.out.println(("[" + step + "] " + top.getClass().getSimpleName() + (top.isFinishing() ? " (finishing)" : "")
				+ ":" + texts + " || focus:" + focus).replace('\n', ' '));
	}

	/** A frame of the screen, as the display draws it: the top activity's window, its dialog's over it where the window manager puts it. */
	private static Bitmap frame() {
		View root = stack.peek().get().getWindow().getDecorView(), dialog = window().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		root.draw(canvas);
		if (dialog != root) { // the dialog's window drawn over its activity where the window manager puts it
			WindowManager.LayoutParams at = window().getAttributes();
			Rect place = new Rect();
			Gravity.apply(at.gravity, dialog.getWidth(), dialog.getHeight(), new Rect(0, 0, root.getWidth(),
					root.getHeight()), at.x, at.y, place);
			canvas.translate(place.left, place.top);
			dialog.draw(canvas);
		}
		return shot;
	}

	/**
	 * The display: a window draws a frame whenever its views ask for one (its view root's traversal), as on a TV,
	 * so that scrolls and view animations run and end; Robolectric lays windows out but draws none.
	 */
	private void display(View window) {
		if (windows.add(window)) {
			window.getViewTreeObserver().addOnPreDrawListener(() -> {
				// A real display keeps drawing for as long as an animation runs; this draws at
				// most 30 frames a round, so an endless animation cannot hold up the 500 ms step.
				if (frames++ < 30) // 60 a second; an endless animation must not hold the clock
					window.draw(screen);
				return true;
			});
			window.draw(screen);
		}
	}

	/** What the window system does for a shown window: a SurfaceView gets its surface, a WebView's load ends. */
	private void windowSystem(View view) {
		if (view instanceof SurfaceView && view.isShown() && surfaces.add(view))
			shadowOf((SurfaceView) view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888,
					view.getWidth(), view.getHeight());
		String url = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : null;
		// A WebView's page here ends at once and only once for each URL, reporting progress 100 in
		// one call, unlike a real load, which reports progress as it goes.
		if (url != null && pages.add(view.hashCode() + url)) {
			if (shadowOf((WebView) view).getWebChromeClient() != null)
				shadowOf((WebView) view).getWebChromeClient().onProgressChanged((WebView) view, 100);
			if (shadowOf((WebView) view).getWebViewClient() != null)
				shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, url);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			windowSystem(((ViewGroup) view).getChildAt(i));
	}

	private static void collect(View view, StringBuilder texts, boolean detached) {
		if (detached ? view.getVisibility() != View.VISIBLE : !view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(" | ").append(((TextView) view).getText());
		if (view instanceof WebView)
			texts.append(" | page: ").append(shadowOf((WebView) view).getLastLoadedUrl());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts, detached);
	}
}
