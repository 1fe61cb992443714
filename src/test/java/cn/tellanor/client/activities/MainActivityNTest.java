/*
 * Drives MainActivityN under Robolectric against a local server, pressing remote and gamepad keys
 * through window callbacks and checking shown text, started intents, toasts and session state.
 * Each test first calls open, which logs the device in with ClientHelper.deviceLogin, can record
 * played games through the server's alloc_gs endpoint, builds the activity and waits until its
 * three adapters hold data. The press and tap helpers dispatch events and then call waitFor, which
 * advances the shadow clock, idles the main looper and sleeps so real background threads can
 * finish. MainActivityN.focusArea, ClientHelper.dialog and GameActivity.m_GameInfo are static and
 * outlive a test, so setUp resets focusArea before each one.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.LoginResultListener;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;
import standin.AppHost;
import standin.StandInServer;

/** The home screen (MainActivityN) against the stand-in server, driven with the remote's keys. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNTest {

	/**
	 * Obtained from AppHost.boot() in setUp and stopped in tearDown.
	 */
	private StandInServer server;
	private UserSession session;
	/**
	 * Kept after open so a test can drive the lifecycle later, as pause().resume() does.
	 */
	private ActivityController<MainActivityN> controller;
	private MainActivityN home;

	@Before
	public void setUp() throws Exception {
		server = AppHost.boot();
		session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		MainActivityN.focusArea = 1; // static: the home screen starts on the recommendations
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void homeShowsCategoriesRecommendationsPlayedGamesAndUser() throws Exception {
		// The two amounts are shown summed: 7 + 3 gives the "游戏币：10" checked below.
		server.giveCoins(session.getDeviceId(), 7, 3);
		server.setLevel(session.getDeviceId(), 12);
		// Game 102 is played before the screen is built, so it is the first entry of the played
		// list.
		open(102);
		String shown = texts(home.getWindow().getDecorView());
		for (String s : new String[] { "动作冒险", "体育竞速", "街机实验室", "我的游戏", "新游上线",
				session.getNickName(), "0/100", "游戏币：10" })
			assertTrue(s + " in " + shown, shown.contains(s));
		assertEquals(5, home.hotGameAdapter.getmData().size());
		assertEquals("极速赛车", home.playedAdapter.getmData().get(0).getGame_name()); // shown by its picture
		assertEquals(-1, home.playedAdapter.getmData().get(1).getGame_id()); // empty slots up to five
		// level 12: the level icon and two digits side by side
		int icon = decode(R.drawable.lv_icon), digit = decode(2130837705 + 1);
		android.widget.ImageView level = home.findViewById(R.id.level_image);
		// Expected width is the icon's width plus two digit widths, one for the "1" and one for
		// the "2" of level 12; a single decoded digit width is counted twice, so both digits must
		// share it.
		assertEquals(icon + 2 * digit, ((BitmapDrawable) level.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void categoryOpensItsGameListAndLbRbTurnPages() throws Exception {
		open();
		// UP moves focus from the recommendations (focusArea 1) to the category grid; CENTER then
		// opens the first category's list.
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_UP);
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		Dialog list = home.gameListDialog;
		assertTrue(list != null && list.isShowing());
		// The list fills in the background, so the test waits for a game name instead of checking
		// at once.
		assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).contains("王者之城")));
		// R1 moves the pager one page right; L1 below moves it back to page 0.
		press(list.getWindow(), KeyEvent.KEYCODE_BUTTON_R1);
		assertEquals(1, pager(list).getCurrentItem());
		assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).contains("极速赛车")));
		assertEquals(1, home.gameTypeGridView.getSelectedItemPosition()); // the grid follows the page
		press(list.getWindow(), KeyEvent.KEYCODE_BUTTON_L1);
		assertEquals(0, pager(list).getCurrentItem());
	}

	@Test
	public void myGamesPageListsOnlyOwnedGames() throws Exception {
		// With game 103 owned, the fourth category page must show 街机格斗 and leave out 星际战机, which
		// the next test opens as game 101.
		server.setOwned(103);
		open();
		Dialog list = category(3);
		assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).contains("街机格斗")));
		assertTrue(!texts(list.getWindow().getDecorView()).contains("星际战机"));
	}

	@Test
	public void gameInListOpensDetailUnlessLevelTooLow() throws Exception {
		open();
		Dialog list = category(0);
		assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).contains("星际战机")));
		// CENTER on the first item starts the detail screen; its id travels as a string extra.
		press(list.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		Intent detail = next();
		assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("gameid"));
		// 王者之城 wants level 10, the new account has 1
		press(list.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
		press(list.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		// A level too low gives the level_short toast and no activity start at all.
		assertEquals(home.getString(R.string.level_short), toast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void labGameStartsFromListAndThenShowsAsPlayed() throws Exception {
		open();
		session.setServerId(1); // what choosing the stand-in's first server stores
		// Points the game-server manager address at the local server so starting the game reaches
		// it.
		session.setGsmIp("127.0.0.1");
		session.setGsmPort(server.port());
		Dialog list = category(2);
		assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).contains("街机格斗")));
		press(list.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		// ClientHelper.dialog is a static confirm dialog; its ok button goes on to start
		// GameActivity.
		assertTrue(waitFor(() -> ClientHelper.dialog.isShowing()));
		ClientHelper.dialog.findViewById(R.id.ok_btn).performClick();
		Intent game = next();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("街机格斗", game.getStringExtra("game_detail"));
		controller.pause().resume(); // back from the game
		// The test relies on resume reloading the played list, with the game just started now
		// first.
		assertTrue(waitFor(() -> "街机格斗".equals(home.playedAdapter.getmData().get(0).getGame_name())));
	}

	@Test
	public void eachRecommendationTypeLeadsWhereItSays() throws Exception {
		open();
		// The five recommendations are walked left to right: game detail, package, category list,
		// in-app web page, then the external browser.
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		Intent it = next();
		assertEquals(GameDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("101", it.getStringExtra("gameid"));
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		it = next();
		assertEquals(PackageActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("201", it.getStringExtra("packid"));
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(home.gameListDialog.isShowing());
		assertEquals(1, pager(home.gameListDialog).getCurrentItem()); // recommendation id 2 = 体育竞速
		// Dismissed so the following keys reach the home window again.
		home.gameListDialog.dismiss();
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		it = next();
		assertEquals(WebViewActivity.class.getName(), it.getComponent().getClassName());
		// The page URL is the server's api URL with "/api" swapped for "/introduce.html".
		assertEquals(server.apiUrl().replace("/api", "/introduce.html"), it.getStringExtra("url"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, it).setup().get();
		android.webkit.WebView view = web.findViewById(R.id.webView1);
		assertEquals(it.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
		assertTrue(shadowOf(view).getJavascriptInterface("android") instanceof cn.tellanor.client.utils.JsBridge);
		// An http VIEW handler under an unrelated package is registered, and with checkActivities
		// on, starts nothing can receive would fail; the fifth recommendation must therefore
		// produce an implicit VIEW intent with no component and the URL as data.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main"); // 盒子上只有别的浏览器
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, filter);
		shadowOf(home.getApplication()).checkActivities(true); // 没有装的 activity 接不了的 intent 启动失败
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		it = next();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertNull(it.getComponent());
		assertEquals(server.apiUrl().replace("/api", "/introduce.html"), it.getDataString());
	}

	@Test
	public void playedGameOpensDetailAndEmptySlotTellsSo() throws Exception {
		open(102);
		// DOWN moves focus to the played row, whose first slot is game 102.
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		Intent it = next();
		assertEquals(GameDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("102", it.getStringExtra("gameid"));
		// The second slot is an empty one (game id -1), which only shows the no_play_tips toast.
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(home.getString(R.string.no_play_tips), toast());
	}

	@Test
	public void backAsksToExitAndYesCloses() throws Exception {
		open();
		press(home.getWindow(), KeyEvent.KEYCODE_BUTTON_SELECT); // the pad's back button: cancel
		assertTrue(home.exitDialog.isShowing());
		home.exitDialog.findViewById(R.id.cancel_btn).performClick();
		assertTrue(!home.exitDialog.isShowing() && !home.isFinishing());
		// BACK opens the same exit dialog; its text proves which message it carries.
		press(home.getWindow(), KeyEvent.KEYCODE_BACK);
		assertTrue(texts(home.exitDialog.getWindow().getDecorView()).contains(home.getString(R.string.exit_app)));
		home.exitDialog.findViewById(R.id.ok_btn).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void touchShowsPadAndThreeHidesOfferToDisableIt() throws Exception {
		open();
		View padLayout = home.findViewById(R.id.game_pad_layout);
		assertEquals(View.GONE, padLayout.getVisibility());
		// Each round shows the pad by touch and hides it with its switch button; after the third
		// hide closeGameDialog offers to disable it.
		for (int i = 0; i < 3; i++) {
			tap(home.findViewById(R.id.user_name_tv)); // no view takes this touch: it reaches the activity
			assertEquals(View.VISIBLE, padLayout.getVisibility());
			assertTrue(session.isGamePadShown());
			tap(padLayout.findViewById(R.id.switch_btn));
			assertEquals(View.GONE, padLayout.getVisibility());
		}
		assertTrue(home.closeGameDialog.isShowing());
		home.closeGameDialog.findViewById(R.id.ok_btn).performClick(); // disable
		// Confirming sets pad mode 2, after which a touch no longer brings the pad up.
		assertEquals(2, session.getGamePadMode());
		tap(home.findViewById(R.id.user_name_tv));
		assertEquals(View.GONE, padLayout.getVisibility());
	}

	@Test
	public void lbRbXyHeldOpensSettingsWhichEditSetXml() throws Exception {
		open();
		// Only ACTION_DOWN is sent, so the three keys stay held; nothing starts until Y joins
		// them.
		for (int key : new int[] { KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_R1, KeyEvent.KEYCODE_BUTTON_X })
			home.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		assertNull(shadowOf(home).getNextStartedActivity());
		home.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Y));
		Intent it = next();
		assertEquals(SettingsActivity.class.getName(), it.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, it).setup().get();
		EditTextPreference ip = (EditTextPreference) settings.findPreference("perf_key_gsm_ip");
		ListView items = settings.getListView();
		// The preference's row is found by identity in the list adapter and clicked to open its
		// edit dialog.
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			if (items.getAdapter().getItem(i) == ip)
				items.performItemClick(null, i, i); // opens the item's edit dialog
		ip.getEditText().setText("10.1.2.3");
		((AlertDialog) ip.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's positive click store the value before it is read back.
		shadowOf(Looper.getMainLooper()).idle();
		// loadConfig reads the settings into the static m_GameInfo, where gsm_ip must hold the
		// typed address.
		GameActivity.loadConfig(settings);
		assertEquals("10.1.2.3", GameActivity.m_GameInfo.gsm_ip);
	}

	// ---- helpers ----

	/** What the stand-in's game-server manager does when this device starts a game: it counts as played. */
	private void play(int gameId) throws Exception {
		// Only the request matters: the response body is closed unread.
		new URL(server.apiUrl().replace("/api", "/alloc_gs?uuid=" + session.getDeviceId() + "&game_id=" + gameId))
				.openStream().close();
	}

	/**
	 * Logs the device in through the app's device_login, lets it play the given games, and starts
	 * the home screen once all three lists came.
	 */
	private void open(int... played) throws Exception {
		// One-element array so the anonymous listener can set a flag the waitFor lambda reads.
		final boolean[] in = new boolean[1];
		ClientHelper.deviceLogin(RuntimeEnvironment.getApplication(), new LoginResultListener() {
			public void onLoggedIn() {
				in[0] = true;
			}

			public void onError(int error, String msg) {
			}
		}, null, true);
		assertTrue(waitFor(() -> in[0]));
		for (int id : played)
			play(id);
		controller = Robolectric.buildActivity(MainActivityN.class).setup();
		home = controller.get();
		// Waits for categories loaded and both lists non-empty; with no played games this still
		// ends because empty slots fill the played list, as the first test sees slot -1.
		assertTrue(waitFor(() -> home.gameTypeAdapter.getmData() != null && !home.hotGameAdapter.getmData().isEmpty()
				&& !home.playedAdapter.getmData().isEmpty()));
	}

	private Dialog category(int position) throws Exception {
		// Assumes focus lands on the first grid item: category(2) presses RIGHT twice and opens
		// the third category.
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_UP);
		for (int i = 0; i < position; i++)
			press(home.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
		press(home.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(home.gameListDialog.isShowing());
		return home.gameListDialog;
	}

	private static ViewPager pager(Dialog list) {
		return (ViewPager) list.findViewById(R.id.vPager);
	}

	private Intent next() throws Exception {
		Intent[] it = new Intent[1];
		// Waits for the first start of this step and keeps it.
		assertTrue(waitFor(() -> (it[0] = shadowOf(home).getNextStartedActivity()) != null));
		// Drains any further starts so the next call sees only starts from a later step.
		while (shadowOf(home).getNextStartedActivity() != null)
			; // the rest of this step's starts
		return it[0];
	}

	/** The text of the latest toast (ToastHelper shows it in its own view). */
	private static String toast() {
		// Returns null when no toast has been shown yet.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
	}

	/**
	 * Pixel width of the decoded drawable resource.
	 */
	private static int decode(int id) {
		return android.graphics.BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id)
				.getWidth();
	}

	private static void press(Window window, int code) throws Exception {
		window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		// Five rounds that never succeed: about 2.5 s of shadow clock and 0.5 s of real sleep for
		// handlers and network threads.
		waitFor(() -> false, 5);
	}

	private void tap(View view) throws Exception {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Centre of the view in window coordinates; the events go to the activity, so its own
		// touch handling sees them.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		waitFor(() -> false, 5);
	}

	private static boolean waitFor(BooleanSupplier condition) throws Exception {
		// Up to 100 rounds: 50 s of shadow clock and about 10 s of real sleep.
		return waitFor(condition, 100);
	}

	/**
	 * Lets posted work and the real background tasks run until the condition holds (rounds of 100 ms).
	 * Each round also moves the paused clock on by 500 ms: a gallery's scroll (400 ms) reposts itself
	 * until its time has passed, so idling on a standing clock would never end.
	 */
	private static boolean waitFor(BooleanSupplier condition, int rounds) throws Exception {
		for (int i = 0; i < rounds; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(500));
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(100);
		}
		// One last check after the final sleep, so work that finished during it still counts.
		return condition.getAsBoolean();
	}

	private static String texts(View view) {
		StringBuilder b = new StringBuilder();
		collect(view, b);
		return b.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		// Hidden views and their subtrees are skipped, so text of GONE views never matches.
		if (!view.isShown())
			return;
		if (view instanceof TextView)
			texts.append(((TextView) view).getText()).append('|');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
