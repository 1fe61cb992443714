/*
 * Robolectric tests that drive MainActivityN by keys up to its user area, turn to the settings
 * page (2) or help page (3), activate a tile and then run the screen the tile starts. setUp starts
 * the server, resets the static MainActivityN.focusArea and GameBaseMainActivity.db, and logs in
 * with a listener, so every test begins logged in. openPage keeps the hall's ActivityController in
 * the hall field so that backToHall can pause and resume it and read the settings texts
 * afterwards. Every key goes through press, which dispatches down and up and then calls settle(),
 * six 100 ms rounds of sleeping and idling the main looper. waitFor repeats the same step until
 * its condition holds and then asserts it.
 */
package cn.tellanor.client.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.tellanor.client.activities.*;
import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.LoginResultListener;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.StandInServer;

/** The settings and help pages of the hall's user area: each tile opens its screen, each screen does its job. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTilesTest {

	private StandInServer server;
	private Context app;
	private UserSession session;
	/**
	 * The preference file read back by the definition and decode tests.
	 */
	private SharedPreferences settings;
	private ActivityController<MainActivityN> hall;

	@Before
	public void setUp() throws Exception {
		server = AppHost.boot();
		MainActivityN.focusArea = 1; // a new process: the hall starts on the recommend row, with its database not yet open
		GameBaseMainActivity.db = null;
		app = RuntimeEnvironment.getApplication();
		session = UserSession.getInstance(app);
		settings = app.getSharedPreferences("set_xml", Context.MODE_PRIVATE);
		// A one-element array lets the anonymous listener flag success; onError is left empty, so
		// a failed login shows up as waitFor's assertion failing after about 10 s.
		final boolean[] in = { false };
		ClientHelper.deviceLogin(app, new LoginResultListener() {
			public void onLoggedIn() {
				in[0] = true;
			}

			public void onError(int error, String msg) {
			}
		}, null, true);
		waitFor(() -> in[0]);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void serverTileChoosesAServerAndReturnsToTheSettings() throws Exception {
		// openTile returns the intent the tile started, and start checks its target before
		// building it; the screen must finish without queuing another activity, and the settings
		// page then names the chosen server.
		SelectServerActivity select = start(openTile(2, R.id.select_server_layout), SelectServerActivity.class);
		waitFor(() -> shows(select, "本地一区"));
		press(select, KeyEvent.KEYCODE_DPAD_CENTER); // 测速
		// The second centre press waits until measuring has put its result text on screen.
		waitFor(() -> shows(select, "带宽"));
		press(select, KeyEvent.KEYCODE_DPAD_CENTER); // 选用
		assertTrue(select.isFinishing());
		assertNull(shadowOf(select).getNextStartedActivity()); // back to the settings, no new hall
		assertEquals(1, session.getServerId());
		// Choosing also stores the port from the server's reply in the session.
		assertEquals(server.port(), session.getGsmPort());
		assertEquals("本地一区", backToHall(R.id.server_name_tv));
	}

	@Test
	public void arrowsMoveAlongTheSettingsTilesAndTurnThePageOnlyPastTheFirst() throws Exception {
		MainActivityN home = openPage(2);
		assertTrue(home.findViewById(R.id.decode_layout).requestFocus());
		// Tiles in the order the left key reaches them from decode_layout, each one step.
		for (int tile : new int[] { R.id.version_layout, R.id.display_layout, R.id.select_server_layout }) {
			press(home, KeyEvent.KEYCODE_DPAD_LEFT);
			assertTrue(home.findViewById(tile).hasFocus());
		}
		// From select_server_layout, the last tile reached, one more left leaves the row and turns
		// the pager from page 2 to 1.
		press(home, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(1, ((ViewPager) home.findViewById(R.id.vPager)).getCurrentItem());
	}

	@Test
	public void serverInMaintenanceCannotBeChosen() throws Exception {
		SelectServerActivity select = start(openTile(2, R.id.select_server_layout), SelectServerActivity.class);
		waitFor(() -> shows(select, "本地一区"));
		press(select, KeyEvent.KEYCODE_DPAD_DOWN); // one column on this screen
		assertTrue(shows(select, "本地二区"));
		press(select, KeyEvent.KEYCODE_DPAD_CENTER);
		// The toast's view is searched with texts(), so the maintain text counts even when it is
		// only part of a longer message.
		assertTrue(texts(ShadowToast.getLatestToast().getView()).contains(app.getString(R.string.maintain)));
		assertFalse(select.isFinishing());
		// The session keeps -1 because no server was chosen in this test.
		assertEquals(-1, session.getServerId());
	}

	@Test
	public void definitionTileStoresTheVideoBitrateTheGameReads() throws Exception {
		SetDefinitionActivity definition = start(openTile(2, R.id.display_layout), SetDefinitionActivity.class);
		// Two downs from the starting entry reach the last one; it is stored as VideoBitrate 2,
		// and the default 1 in getInt would make a missing key fail.
		press(definition, KeyEvent.KEYCODE_DPAD_DOWN);
		press(definition, KeyEvent.KEYCODE_DPAD_DOWN); // the last, 高清
		press(definition, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(definition.isFinishing());
		assertEquals(2, settings.getInt("VideoBitrate", 1));
		assertEquals("高清", backToHall(R.id.definition_tv));
	}

	@Test
	public void versionTileShowsTheVersionAndDownloadsANewerOne() throws Exception {
		Intent intent = openTile(2, R.id.version_layout);
		VersionActivity current = start(intent, VersionActivity.class);
		// With the server's default version no update is offered and the update button stays
		// hidden.
		waitFor(() -> shows(current, app.getString(R.string.no_update)));
		assertEquals(View.GONE, current.findViewById(R.id.update_btn).getVisibility());
		// Raising the server's version makes the same intent, started again, find version 2.0 and
		// put focus on the update button.
		server.setLatestVersion(2);
		VersionActivity version = start(intent, VersionActivity.class);
		waitFor(() -> version.findViewById(R.id.update_btn).hasFocus());
		assertTrue(shows(version, "新版本 2.0"));
		key(version, KeyEvent.KEYCODE_DPAD_CENTER);
		// Taken straight after the key, with no settle, this is the update page's intent carrying
		// the new version name.
		Intent next = shadowOf(version).getNextStartedActivity();
		assertEquals("2.0", next.getStringExtra("new_version"));
		waitFor(() -> shadowOf(version).peekNextStartedActivity() != null); // the download has ended before the update page opens
		UpdateActivity update = start(next, UpdateActivity.class);
		waitFor(update::isFinishing);
		// The install intent is read from the same queue once UpdateActivity has finished; its
		// data path is the downloaded file, whose content is compared.
		Intent install = shadowOf(version).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("stand-in package 2.0", new String(Files.readAllBytes(Paths.get(install.getData().getPath())), "UTF-8"));
	}

	@Test
	public void decodeTileChoosesDecodeAndTransportAndDefaultDetectsTheCodecsAgain() throws Exception {
		boolean hard = settings.getBoolean("perf_key_use_mediacodec", false); // as the login's first-run loadConfig detected
		// The ffmpeg default here is hard, so this holds only when the ffmpeg key is stored and is
		// the opposite of mediacodec.
		assertTrue(hard != settings.getBoolean("perf_key_use_ffmpeg", hard));
		ChangeDecodeActivity decode = start(openTile(2, R.id.decode_layout), ChangeDecodeActivity.class);
		// Picks the decoder that was not detected, so the change shows in the preferences.
		click(decode, hard ? R.id.soft_btn : R.id.hard_btn);
		click(decode, R.id.is_tcp_btn);
		// A manual choice turns auto_decode off; each getBoolean default is the opposite of the
		// expected value, so a missing key fails.
		assertFalse(settings.getBoolean("auto_decode", true));
		assertEquals(!hard, settings.getBoolean("perf_key_use_mediacodec", hard));
		assertTrue(session.isTcp());
		// Default restores auto_decode and the detected pair: mediacodec back to hard and ffmpeg
		// to its opposite.
		click(decode, R.id.default_btn);
		assertTrue(settings.getBoolean("auto_decode", false));
		assertEquals(hard, settings.getBoolean("perf_key_use_mediacodec", !hard));
		assertEquals(!hard, settings.getBoolean("perf_key_use_ffmpeg", hard));
	}

	@Test
	public void padTileTurnsTheOnScreenPadOffAndOn() throws Exception {
		session.setGamePadShown(true); // shown before: the hall starts with it
		MainActivityN home = openPage(2);
		View pad = home.findViewById(R.id.game_pad_layout);
		assertEquals(View.VISIBLE, pad.getVisibility());
		// Each OK on default_layout toggles the mode: 2 hides the pad and shows the disable text,
		// and 1 shows the auto text.
		click(home, R.id.default_layout);
		assertEquals(2, session.getGamePadMode());
		assertEquals(View.GONE, pad.getVisibility());
		assertEquals(app.getString(R.string.disable), text(home, R.id.default_tv));
		click(home, R.id.default_layout);
		assertEquals(1, session.getGamePadMode());
		assertEquals(app.getString(R.string.auto), text(home, R.id.default_tv));
	}

	@Test
	public void helpTilesOpenTheirPagesAndBackCloses() throws Exception {
		MainActivityN home = openPage(3);
		int[] tiles = { R.id.support_layout, R.id.gamepad_layout, R.id.statement_layout, R.id.about_layout };
		Class<?>[] pages = { FeedBackActivity.class, GamePadActivity.class, StatementActivity.class, AboutActivity.class };
		// The expected page texts line up with tiles and pages by index; the about text is filled
		// in with the app's version name.
		String[] contents = { app.getString(R.string.lab_feedback), app.getString(R.string.lab_gamepad_help),
				app.getString(R.string.statement_content), String.format(app.getString(R.string.about_tips), AppUtils.getVersionName(app)) };
		for (int i = 0; i < tiles.length; i++) {
			// asSubclass narrows Class<?> to an Activity subclass for the generic start.
			Activity page = start(clickForIntent(home, tiles[i]), pages[i].asSubclass(Activity.class));
			assertTrue(contents[i], shows(page, contents[i]));
			press(page, KeyEvent.KEYCODE_BACK);
			assertTrue(page.isFinishing());
		}
	}

	@Test
	public void introduceTileLoadsTheServicesIntroductionPage() throws Exception {
		IntroduceActivity introduce = start(clickForIntent(openPage(3), R.id.introduce_layout), IntroduceActivity.class);
		WebView web = (WebView) introduce.findViewById(R.id.webView1);
		// The page URL is the API URL with /api replaced by /introduce.html.
		assertEquals(server.apiUrl().replace("/api", "/introduce.html"), shadowOf(web).getLastLoadedUrl());
		// At this point the latest dialog is the loading dialog the page shows while it loads.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // Robolectric's WebView loads nothing: play its end of load
		assertFalse(loading.isShowing());
		// BUTTON_B closes this page as well as BACK.
		press(introduce, KeyEvent.KEYCODE_BUTTON_B);
		assertTrue(introduce.isFinishing());
	}

	/** Starts the hall, moves up to the user area and on to a page (RB turns the pages). */
	private MainActivityN openPage(int page) throws Exception {
		hall = Robolectric.buildActivity(MainActivityN.class).setup();
		settle();
		press(hall.get(), KeyEvent.KEYCODE_DPAD_UP); // 推荐 → 分类
		press(hall.get(), KeyEvent.KEYCODE_DPAD_UP); // 分类 → 用户区
		// Each R1 turns one page from the first, so page n takes n presses.
		for (int i = 0; i < page; i++) {
			press(hall.get(), KeyEvent.KEYCODE_BUTTON_R1);
		}
		return hall.get();
	}

	private Intent openTile(int page, int tile) throws Exception {
		return clickForIntent(openPage(page), tile);
	}

	private Intent clickForIntent(MainActivityN home, int tile) throws Exception {
		click(home, tile);
		// The started activity is not built here; callers pass this intent to start.
		return shadowOf(home).getNextStartedActivity();
	}

	/** The hall comes back to the front: the text of a view on its settings page. */
	private String backToHall(int id) throws Exception {
		// Pausing and resuming brings the hall back to the front so its settings page shows the
		// new values.
		hall.pause().resume();
		settle();
		return text(hall.get(), id);
	}

	private <T extends Activity> T start(Intent intent, Class<T> type) throws Exception {
		// Fails early if the tile started a different screen than expected.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** The focus moves onto a view, OK is pressed. */
	private void click(Activity activity, int id) throws Exception {
		// requestFocus must succeed, otherwise the following key would reach some other view.
		assertTrue(activity.findViewById(id).requestFocus());
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
	}

	private void press(Activity activity, int code) throws Exception {
		key(activity, code);
		settle();
	}

	private static void key(Activity activity, int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shows(Activity activity, String text) {
		// Matches by substring over the collected texts, so a text that is part of a longer one
		// also counts.
		return texts(activity.getWindow().getDecorView()).contains(text);
	}

	/** The texts of the shown views under a view. */
	private static String texts(View view) {
		// Builds a '|'-separated string of TextView texts; a child that is not VISIBLE is skipped
		// with its whole subtree, so a visible "A" beside a gone "B" gives "A|".
		StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View child = ((ViewGroup) view).getChildAt(i);
			texts.append(child.getVisibility() == View.VISIBLE ? texts(child) : "");
		}
		return texts.toString();
	}

	/**
	 * Six steps, about 600 ms of real time, for work the test has no condition to poll for.
	 */
	private static void settle() throws Exception {
		for (int i = 0; i < 6; i++) {
			step();
		}
	}

	private static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			step();
		}
		// Asserting after the loop makes a timeout fail here rather than at a later, less clear
		// line.
		assertTrue(condition.getAsBoolean());
	}

	private static void step() throws Exception {
		Thread.sleep(100);
		// idle() runs only what is already due on the main looper's clock; unlike
		// WelcomeActivityTest.waitFor, this step does not move that clock.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
