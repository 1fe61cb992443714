/*
 * Robolectric tests that follow a game from the detail screen's Start button into GameActivity and
 * through its input, menu, quality, trial and exit paths, against the local server from
 * AppHost.boot. Calls into the game core are checked through CoreCalls.last, which returns the int
 * arguments of the latest call of a given name. Most tests first mark game 102 owned, then use
 * play to stop at the loading screen or playing to get past it with a live surface and key
 * delivery. KeyMapper.gamePads and ZeroConfHost keep static state across tests, so setUp and the
 * zero-conf test reset it.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.input.InputManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Supplier;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cn.tellanor.client.entity.AXISEntity;
import cn.tellanor.client.entity.GamePadInfo;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.client.utils.UsbInputMonitor;
import cn.tellanor.client.utils.ZeroConfHost;
import cn.tellanor.qipo10.R;
import standin.AppHost;
import standin.CoreCalls;
import standin.StandInServer;

/** Issue 9, playing a game: from the detail screen's Start to leaving the game, with every controller. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	StandInServer server;
	Application app;
	UserSession session;
	ActivityController<GameActivity> controller;
	GameActivity game;

	@Before
	public void setUp() throws Exception {
		server = AppHost.boot();
		app = RuntimeEnvironment.getApplication();
		session = UserSession.getInstance(app);
		// logged in and a server chosen, as the login and SelectServerActivity leave them
		ClientHelper.deviceLoginRequest(app, false, 0, null, null, true);
		waitFor(() -> !session.getLoginToken().isEmpty());
		session.setServerId(1);
		session.setGsmIp("127.0.0.1");
		session.setGsmPort(server.port());
		// Pad slots are static and outlive a test, so each test starts with every slot empty.
		for (GamePadInfo pad : KeyMapper.gamePads)
			pad.clear();
	}

	@After
	public void tearDown() {
		// Finishes any game a test left running before the server it talks to is stopped.
		if (game != null)
			game.finish();
		server.stop();
	}

	/** Waits until the value is non-null and not false; meanwhile the main looper, clock and a shown dialog's frames run. */
	static <T> T waitFor(Supplier<T> value) throws Exception {
		for (int i = 0; i < 100; i++) {
			// idleFor advances the main looper's clock as well as running due work, so delayed
			// posts fire across the roughly 10 seconds of rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Drawing the dialog into a 1×1 bitmap lets its view animations advance, since Android
			// applies a view's Animation while drawing it; menu relies on this through still.
			if (dialog() != null)
				dialog().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
			T v = value.get();
			// Accepts any non-null value except Boolean.FALSE, so the same loop serves boolean
			// conditions and lookups such as an intent, a dialog or a socket.
			if (v != null && !Boolean.FALSE.equals(v))
				return v;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	GameDetailActivity detail(int gameId) throws Exception {
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
				new Intent(app, GameDetailActivity.class).putExtra("gameid", "" + gameId)).setup().get();
		// A visible start button is taken as the detail having loaded.
		waitFor(() -> detail.findViewById(R.id.start_game_btn).isShown());
		return detail;
	}

	/** Opens the GameActivity the app asked for. */
	GameActivity open() throws Exception {
		// Consumes the next intent the application started, and waits because GameActivity is
		// started only after the server's allocation reply.
		Intent next = waitFor(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		// setup takes the activity through create, start and resume; the controller is kept so
		// tests can pause, stop and destroy it.
		controller = Robolectric.buildActivity(GameActivity.class, next).setup();
		return game = controller.get();
	}

	GameActivity play(int gameId) throws Exception {
		detail(gameId).findViewById(R.id.start_game_btn).performClick();
		return open();
	}

	/**
	 * The game running and its loading screen closed by a key. The host plays the window system: it
	 * makes the surface and delivers keys that the app injects (the on-screen pad) to the game.
	 */
	GameActivity playing(int gameId) throws Exception {
		play(gameId);
		// The any-key prompt text being set means the loading screen is waiting for a key.
		waitFor(() -> game.mAnyKeyEnter.length() > 0);
		// Reports a 1280×720 surface, as the window system would once the SurfaceView is laid out.
		shadowOf((SurfaceView) game.findViewById(R.id.surface)).getFakeSurfaceHolder().emitSurfaceChanged(1, 1280, 720);
		Handler main = new Handler(Looper.getMainLooper());
		// Keys the app injects are posted rather than dispatched inline, so they arrive on a later
		// looper turn; the on-screen pad test waits for them for that reason.
		game.mInstrumentation = new Instrumentation() {
			@Override
			public void sendKeySync(KeyEvent event) {
				main.post(() -> game.dispatchKeyEvent(event));
			}
		};
		// DPAD_CENTER closes the loading screen, so the game is taking input when playing returns.
		press(KeyEvent.KEYCODE_DPAD_CENTER, 0, 0);
		return game;
	}

	void key(int action, int code, int source, int deviceId) {
		// Arguments follow KeyEvent's long constructor: down and event time 0, action, key code,
		// no repeat or meta state, the device id, no scan code or flags, then the input source.
		game.dispatchKeyEvent(new KeyEvent(0, 0, action, code, 0, 0, deviceId, 0, 0, source));
	}

	void press(int code, int source, int deviceId) {
		key(KeyEvent.ACTION_DOWN, code, source, deviceId);
		key(KeyEvent.ACTION_UP, code, source, deviceId);
	}

	static int[] core(String call) {
		return CoreCalls.last(call);
	}

	static boolean toasted(String text) {
		// Matches only a custom toast whose toast_tv shows the text, which is how the app builds
		// its toasts.
		return ShadowToast.showedCustomToast(text, R.id.toast_tv);
	}

	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	static String dialogText(int id) throws Exception {
		return ((TextView) waitFor(() -> dialog()).findViewById(id)).getText().toString();
	}

	/** No view of the tree is animating. */
	static boolean still(View v) {
		// Walks the view tree depth-first and reports not still as soon as any view has an
		// Animation attached.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (!still(((ViewGroup) v).getChildAt(i)))
				return false;
		return v.getAnimation() == null;
	}

	/** MENU opens the in-game menu; it slides in before it takes a choice. */
	void menu() throws Exception {
		press(KeyEvent.KEYCODE_MENU, 0, 0);
		waitFor(() -> dialog() != null && still(dialog().getWindow().getDecorView()));
	}

	void menuItem(int position) {
		ListView menu = dialog().findViewById(R.id.dialog_listview);
		menu.performItemClick(null, position, 0);
	}

	@Test
	public void startAsksManagerForServerAndOpensGame() throws Exception {
		server.setOwned(102);
		play(102);
		// The intent carries the game's name, and m_GameInfo holds the game server address and
		// port from the allocation reply.
		assertEquals("极速赛车", game.getIntent().getStringExtra("game_detail"));
		assertEquals("127.0.0.1", GameActivity.m_GameInfo.gs_ip);
		assertEquals(9000, GameActivity.m_GameInfo.gs_tcp_port);
	}

	@Test
	public void unreachableManagerShowsErrorAndNoGame() throws Exception {
		// Binding port 0 and then closing leaves a local port with no listener, so the manager
		// connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		session.setGsmPort(closed.getLocalPort());
		server.setOwned(102);
		detail(102).findViewById(R.id.start_game_btn).performClick();
		assertEquals(app.getString(R.string.connect_gsm_error), dialogText(R.id.dialog_message));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void unreadableManagerReplyShowsErrorAndNoGame() throws Exception {
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every path with 200 and an HTML body, so the manager replies but not in a form
		// the app can read; length 0 makes the body go out chunked.
		proxy.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("<html>502 Bad Gateway</html>".getBytes());
			ex.close();
		});
		proxy.start();
		session.setGsmPort(proxy.getAddress().getPort());
		server.setOwned(102);
		detail(102).findViewById(R.id.start_game_btn).performClick();
		assertEquals(app.getString(R.string.allot_host_error11), dialogText(R.id.dialog_message));
		assertNull(shadowOf(app).getNextStartedActivity());
		proxy.stop(0);
	}

	@Test
	public void leftOverSessionIsReplacedByNewServer() throws Exception {
		server.setOwned(102);
		// The server holds a left-over session for this device, yet the allocation still hands out
		// a new server with is_leftover 0.
		server.setLeftover(session.getDeviceId());
		play(102);
		assertEquals(0, GameActivity.m_GameInfo.is_leftover);
	}

	@Test
	public void loadingScreenShowsTipPictureAndOnlineCount() throws Exception {
		server.setOwned(102);
		play(102);
		waitFor(() -> game.mGameOnlineNumTv.length() > 0);
		assertEquals(app.getString(R.string.online_number) + "1", game.mGameOnlineNumTv.getText().toString());
		assertEquals(app.getString(R.string.game_name) + "极速赛车", game.mGameNameTv.getText().toString());
		new GameInfoCallback(game).onResponse(null); // 请求失败时的回复：文字不变
		assertEquals(app.getString(R.string.online_number) + "1", game.mGameOnlineNumTv.getText().toString());
		String tip = ((TextView) game.findViewById(R.id.load_tips)).getText().toString();
		// The shown tip must come from the first four entries of the tips array.
		assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.game_load_tips_array)).subList(0, 4).contains(tip));
		waitFor(() -> ((ImageView) game.findViewById(R.id.control_img)).getDrawable());
	}

	@Test
	public void anyKeyEntersOnceCoreReportsStart() throws Exception {
		server.setOwned(102);
		play(102);
		waitFor(() -> app.getString(R.string.any_key_enter).equals(game.mAnyKeyEnter.getText().toString()));
		// Once the prompt shows, the progress layout is gone.
		assertEquals(View.GONE, game.findViewById(R.id.progress_layout).getVisibility());
		waitFor(() -> ((ListView) game.findViewById(R.id.user_listview)).getCount() > 0); // the player list takes no key
		press(KeyEvent.KEYCODE_DPAD_CENTER, 0, 0);
		assertEquals(View.GONE, game.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void keyboardKeysGoToCore() throws Exception {
		server.setOwned(102);
		playing(102);
		// Device -1 with keyboard source: the core gets the key code with 1 on down, then 0 on up.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, InputDevice.SOURCE_KEYBOARD, -1);
		assertArrayEquals(new int[] { KeyEvent.KEYCODE_A, 1 }, core("onKeyEvent"));
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, InputDevice.SOURCE_KEYBOARD, -1);
		assertArrayEquals(new int[] { KeyEvent.KEYCODE_A, 0 }, core("onKeyEvent"));
	}

	InputManager input() {
		return (InputManager) app.getSystemService(Context.INPUT_SERVICE);
	}

	/** A USB pad plugged in, and its A button pressed. */
	InputDevice padPressesA() {
		InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("usb pad");
		shadowOf(input()).addInputDevice(pad);
		// Same KeyEvent argument order as key, but with the pad's own id and the gamepad source.
		KeyEvent a = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, pad.getId(), 0, 0, InputDevice.SOURCE_GAMEPAD);
		// setDevice ties getDevice to this pad directly.
		shadowOf(a).setDevice(pad);
		game.dispatchKeyEvent(a);
		return pad;
	}

	@Test
	public void padButtonsGoToCoreForThePadsPlayer() throws Exception {
		server.setOwned(102);
		playing(102);
		InputDevice pad = padPressesA();
		// The first pad seen takes slot 0.
		assertTrue(KeyMapper.gamePads[0].isTheDeviceID(pad.getId()));
		// For A held on slot 0 the core expects 0x1000 in the second position and zeros everywhere
		// else.
		assertArrayEquals(new int[] { 0, 0x1000, 0, 0, 0, 0, 0, 0 }, core("onGamePadEvent"));
	}

	@Test
	public void touchesGoToCoreAndShowOnScreenPad() throws Exception {
		server.setOwned(102);
		playing(102);
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		float scaleX = app.getResources().getDisplayMetrics().widthPixels / 1280f;
		float scaleY = app.getResources().getDisplayMetrics().heightPixels / 720f;
		// Screen coordinates are scaled into a 1280×720 frame by dividing by width/1280 and
		// height/720; on a 640-pixel-wide display scaleX is 0.5, so x 100 becomes 200.
		assertArrayEquals(new int[] { (int) (100 / scaleX), (int) (50 / scaleY), 1, 1 }, core("onMouseClick"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.game_pad_layout).getVisibility());
		// The first touch also shows the on-screen pad and records that in the session.
		assertTrue(session.isGamePadShown());
	}

	@Test
	public void onScreenPadButtonsBecomeKeys() throws Exception {
		server.setOwned(102);
		playing(102);
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		View a = game.findViewById(R.id.game_pad_layout).findViewById(R.id.a_btn);
		// The A button's touch reaches the core through the posting Instrumentation set up in
		// playing, so each check waits for the looper.
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		waitFor(() -> core("onGamePadEvent")[1] == 0x1000);
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		waitFor(() -> core("onGamePadEvent")[1] == 0);
	}

	/** computeAxis: 0 is up, 45 up-right, -45 up-left (its header); just past 45 the stick still points almost fully up. */
	@Test
	public void stickAnglesMapToAxes() {
		AXISEntity upLeft = ClientHelper.computeAxis(-45, 100, 0);
		assertEquals(-1f, upLeft.AXIS_X, 0);
		assertEquals(1f, upLeft.AXIS_Y, 0);
		assertEquals(1f, ClientHelper.computeAxis(45, 100, 0).AXIS_Y, 0);
		// 46 is one degree past 45, and the expected Y is (90 - 46) / 45 = 44/45, about 0.978.
		assertEquals(44f / 45, ClientHelper.computeAxis(46, 100, 0).AXIS_Y, 1e-6);
	}

	@Test
	public void shopLinkOpensInTheBrowserThereIs() throws Exception {
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main"); // not the stock one
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addCategory(Intent.CATEGORY_DEFAULT);
		view.addDataScheme("http");
		// Registers an activity for http VIEW intents, so the link has somewhere to go once
		// unresolved starts are made to fail.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, view);
		server.setOwned(102);
		play(102);
		shadowOf(app).checkActivities(true); // as on a box: starting what no installed activity takes fails
		game.mOpenTaoBaoUrlDialog.findViewById(R.id.ok_btn).performClick();
		// OK on the shop-link dialog must start a VIEW intent carrying the store address.
		assertEquals("http://store.example", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void menuSwitchesQualityAndCloses() throws Exception {
		server.setOwned(102);
		playing(102);
		Vibrator motor = app.getSystemService(Vibrator.class);
		// Gives the pad's InputDevice, through its private mVibrator field, a vibrator the test
		// can read back.
		ReflectionHelpers.setField(padPressesA(), "mVibrator", motor); // a USB pad with a rumble motor
		menu();
		menuItem(1);
		assertEquals(200, shadowOf(motor).getMilliseconds()); // the switch rumbles the pads
		assertEquals(1, app.getSharedPreferences("set_xml", 0).getInt("VideoBitrate", -1));
		assertEquals(app.getString(R.string.defintion) + "标清", game.mDisplayTv.getText().toString());
		// The core is reset to 4000, the middle bitrate named in the next test.
		assertEquals(4000, core("resetVideoBitrate")[0]);
		menuItem(0);
		// Item 0 closes the menu.
		waitFor(() -> dialog() == null);
	}

	@Test
	public void savedHighQualityHoldsOnlyOnABandwidthThatCarriesIt() throws Exception {
		app.getSharedPreferences("set_xml", 0).edit().putInt("VideoBitrate", 2).commit(); // 高清 chosen in 设置
		server.setOwned(102);
		session.setBandWidth(8); // Mbps, as the server list measured it: 1.2 x the high bitrate (6000 kbps) fits
		play(102);
		assertEquals(app.getString(R.string.defintion) + "高清", game.mDisplayTv.getText().toString());
		assertEquals(6000, GameActivity.m_GameInfo.video_bitrate);
		// Ends the first game so the second play starts a fresh GameActivity.
		controller.pause().stop().destroy();
		session.setBandWidth(3); // not even 1.2 x the middle bitrate (4000 kbps)
		play(102);
		assertEquals(app.getString(R.string.defintion) + "流畅", game.mDisplayTv.getText().toString());
		// The downgrade is also reported in the third loading tip.
		assertEquals(app.getString(R.string.switch_smooth_1), ((TextView) game.findViewById(R.id.load_tips3)).getText().toString());
	}

	@Test
	public void menuOpensByLbBackAndByHeldStart() throws Exception {
		server.setOwned(102);
		playing(102);
		// An L1 down followed by a SELECT down opens the menu.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1, 0, -12345);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_SELECT, 0, -12345);
		waitFor(() -> dialog()).dismiss();
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_START, 0, -12345);
		// A single START press leaves the menu closed.
		assertNull(dialog());
		// A second START down more than 2 seconds later counts as START held, and the menu opens.
		Thread.sleep(2100);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_START, 0, -12345);
		assertNotNull(dialog());
	}

	@Test
	public void arcadeCoinIsRefusedWhenUnpaid() throws Exception {
		// Game 103 is not marked owned, and the account has no coins.
		playing(103);
		menu();
		// Item 1 of this game's menu inserts a coin; with no coins it is refused by a toast and
		// the coin count stays 0.
		menuItem(1);
		waitFor(() -> toasted(app.getString(R.string.pay_no_money)));
		assertEquals(0, GameActivity.mInsertCoin);
		assertEquals(0, session.getBoughtCoin() + session.getGiftCoin());
	}

	@Test
	public void volumeKeysChangeAndSaveVolume() throws Exception {
		server.setOwned(102);
		playing(102);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 0, 0);
		// One VOLUME_DOWN gives 95, which is stored as a string preference, passed to the core and
		// shown in a toast.
		assertEquals("95", app.getSharedPreferences("set_xml", 0).getString("perf_key_sound_volume", ""));
		assertEquals(95, core("setVolume")[0]);
		waitFor(() -> toasted(app.getString(R.string.volume) + "95%"));
	}

	@Test
	public void playerListRefreshes() throws Exception {
		server.setOwned(102);
		play(102);
		TextView player = game.findViewById(R.id.textViewPlayer1);
		waitFor(() -> player.length() > 0);
		assertEquals(app.getString(R.string.user_list_player1, session.getNickName()), player.getText().toString());
	}

	@Test
	public void trialCountsDownAndWarnsAtFiveMinutes() throws Exception {
		// 301 seconds is just over the 300-second offer line, so the trial is offered and already
		// starts inside its last five minutes, when the warning toast appears.
		server.setTrialSeconds(102, 301);
		GameDetailActivity detail = detail(102);
		detail.findViewById(R.id.free_btn).performClick();
		waitFor(() -> dialog()).findViewById(R.id.ok_btn).performClick();
		open();
		String warning = String.format(app.getString(R.string.trial_time_over), 5);
		waitFor(() -> toasted(warning));
	}

	@Test
	public void trialEndsWhenItsTimeRunsOutAndIsUsedUp() throws Exception {
		server.setTrialSeconds(102, 302);
		GameDetailActivity detail = detail(102);
		GameActivity.m_GameInfo.left_milliseconds = 2; // the app offers a trial only above 300 s: this session is given 2 s of it
		detail.findViewById(R.id.free_btn).performClick();
		waitFor(() -> dialog()).findViewById(R.id.ok_btn).performClick();
		open();
		waitFor(() -> dialog() != null && app.getString(R.string.trial_time_over)
				.equals(((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString()));
		assertFalse(detail(102).findViewById(R.id.free_btn).isShown()); // 300 s or less left
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		server.setOwned(102);
		playing(102);
		press(KeyEvent.KEYCODE_BACK, 0, 0);
		assertEquals(app.getString(R.string.exit_app), dialogText(R.id.dialog_message));
		// The test expects cancel on the exit dialog to finish the game.
		dialog().findViewById(R.id.cancel_btn).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void leavingStopsGameAndRefreshesAccount() throws Exception {
		server.setOwned(102);
		playing(102);
		// A baseline, so the wait below sees a new stopGame call.
		int stops = core("stopGame")[0];
		// Coins granted during play, which reach the session only through the refresh after
		// leaving.
		server.giveCoins(session.getDeviceId(), 7, 0);
		// Pausing alone finishes the game and leads to stopGame.
		controller.pause();
		assertTrue(game.isFinishing());
		waitFor(() -> core("stopGame")[0] > stops);
		controller.stop().destroy();
		// The session reaches 7 bought coins once the account refresh has run.
		waitFor(() -> session.getBoughtCoin() == 7);
	}

	@Test
	public void gamePadHelpScreenClosesOnBack() throws Exception {
		GamePadActivity help = Robolectric.buildActivity(GamePadActivity.class).setup().get();
		assertTrue(help.findViewById(android.R.id.content).isShown());
		// An ACTION_UP BACK is enough to close the pad help screen.
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(help.isFinishing());
	}

	@Test
	public void removedUsbPadFreesItsSlot() throws Exception {
		// Registered so it receives the device-removed notice sent below.
		UsbInputMonitor.getInstance().register(app);
		server.setOwned(102);
		playing(102);
		InputDevice pad = padPressesA();
		assertFalse(KeyMapper.gamePads[0].isNull());
		// the pad is unplugged: the system tells the registered device listeners
		shadowOf(input()).removeInputDevice(pad.getId());
		// The notice goes out through InputManagerGlobal's internal listener dispatch, called
		// reflectively.
		Object inputManager = ReflectionHelpers.callStaticMethod(Class.forName("android.hardware.input.InputManagerGlobal"), "getInstance");
		ReflectionHelpers.callInstanceMethod(inputManager, "sendMessageToInputDeviceListenersLocked",
				ClassParameter.from(int.class, 2), ClassParameter.from(int.class, pad.getId()));
		waitFor(() -> KeyMapper.gamePads[0].isNull());
	}

	@Test
	public void phoneSendsPadKeysAndSticksOverTcp() throws Exception {
		server.setOwned(102);
		playing(102);
		if (ZeroConfHost.instance != null)
			ZeroConfHost.instance.stop(); // a host an earlier test started, with that test's context
		// Clearing the singleton makes getInstance create a host bound to this test's context.
		ZeroConfHost.instance = null;
		ZeroConfHost.getInstance(app);
		// The host listens on 9527 once started; the supplier returns null on refusal, so waitFor
		// keeps retrying.
		Socket phone = waitFor(() -> {
			try {
				return new Socket("127.0.0.1", 9527);
			} catch (java.io.IOException e) {
				return null;
			}
		});
		DataOutputStream out = new DataOutputStream(phone.getOutputStream());
		// Each message is one writeUTF string of '#'-separated fields, and this one must produce
		// the A mask 0x1000.
		out.writeUTF("1#0#" + KeyEvent.KEYCODE_BUTTON_A + "#0");
		waitFor(() -> core("onGamePadEvent")[1] == 0x1000);
		out.writeUTF("1#1#0#90#100#0");
		// The stick message must drive the sixth gamepad argument to 32767, the largest signed
		// 16-bit value.
		waitFor(() -> core("onGamePadEvent")[5] == 32767);
		phone.close();
		// announced on the Wi-Fi address as this box and its player
		assertEquals(InetAddress.getLoopbackAddress(), ZeroConfHost.zeroConf.getInetAddress());
		assertEquals(Build.MODEL + "(" + session.getNickName() + ")", ZeroConfHost.zeroConf.getName());
		ZeroConfHost.instance.stop();
		// Once stopped, the host must have released the multicast lock.
		assertFalse(((WifiManager.MulticastLock) ReflectionHelpers.getStaticField(ZeroConfHost.class, "multicastLock")).isHeld());
	}
}
