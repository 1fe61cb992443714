/*
 * Robolectric tests of the game-detail screen against a local server started by AppHost.boot. Each
 * test logs in, points the session's manager address at that server, opens GameDetailActivity for
 * a game id and drives its buttons and dialogs. Results are read from view texts and visibility,
 * the latest dialog or toast, the next started activity and the static GameActivity.m_GameInfo.
 * Server setup such as coins, ownership or trial seconds must happen before open. Coins given
 * after login need a fresh login to reach the session.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.StandInServer;

/** 游戏详情：展示、购买、试玩、开始游戏（等级、购买、试玩、游戏币的检查）。 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

	StandInServer server;
	UserSession session;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh server, which tearDown stops.
		server = AppHost.boot();
		session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		boot(server, session);
	}

	/** 登录，再存下选区时 ServerVerifyCallback 存的管理服务器。 */
	static void boot(StandInServer server, UserSession session) throws Exception {
		login(session);
		session.setGsmIp("127.0.0.1");
		session.setGsmPort(server.port());
		session.setServerId(1);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 应用自己的 device_login：账号、币数、等级存入会话 */
	static void login(UserSession session) throws Exception {
		// Clearing the token first means the wait below ends only once this login stores a new
		// token, not on one left by an earlier login.
		session.setLoginToken("");
		ClientHelper.deviceLogin(RuntimeEnvironment.getApplication(), null, null, true);
		waitFor(() -> !"".equals(session.getLoginToken()));
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Polls up to 100 rounds of 100 ms (about 10 seconds) and runs posted main-thread work
		// each round so replies to background requests get delivered; the test fails if the
		// condition never holds.
		for (int i = 0; i < 100; i++) {
			if (condition.getAsBoolean())
				return;
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		fail("timed out");
	}

	static void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static GameDetailActivity open(int gameId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class);
		intent.putExtra("gameid", "" + gameId);
		GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
		// Waits until the start button is visible, which the tests take as the detail having
		// loaded, so views can be read right after open.
		waitFor(() -> shown(a, R.id.start_game_btn));
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static Dialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	static String dialogMessage() {
		return ((TextView) shownDialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	/** ToastHelper 的提示是自定义视图的 Toast */
	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
	}

	static Intent started(Activity a) {
		// Removes and returns the next intent the activity started, or null if there is none, so
		// each call consumes one.
		return shadowOf(a).getNextStartedActivity();
	}

	static Intent started(Activity a, Class<?> type) {
		Intent it = started(a);
		assertEquals(type.getName(), it.getComponent().getClassName());
		return it;
	}

	/** 分配到游戏服务器（/alloc_gs）后启动 GameActivity。 */
	static void assertGameStarted(Activity a) throws Exception {
		Intent[] next = new Intent[1];
		// A one-element array lets the lambda keep the intent it removed, since a second call to
		// started would not see it again.
		waitFor(() -> (next[0] = started(a)) != null);
		assertEquals(GameActivity.class.getName(), next[0].getComponent().getClassName());
		// Checks that m_GameInfo carries a manager token, not only that some activity was started.
		assertTrue(GameActivity.m_GameInfo.gsm_token.startsWith("gsm"));
	}

	void start(GameDetailActivity a) {
		a.findViewById(R.id.start_game_btn).performClick();
	}

	@Test
	public void detailShowsTheServersGame() throws Exception {
		GameDetailActivity a = open(101);
		// Game 101's name, type, player count and 30-coin price come from the local server; it is
		// not owned, so buy is shown with no expiry text or trial button.
		assertEquals("星际战机", text(a, R.id.game_name));
		assertEquals("游戏类型： 动作冒险", text(a, R.id.game_cats_tv));
		assertEquals("最多玩家：2人", text(a, R.id.max_player_tv));
		assertEquals(a.getString(R.string.game_detail_save_enable, a.getString(R.string.save_enable)),
				text(a, R.id.save_enable_tv));
		assertEquals("购买价格：30游戏币", text(a, R.id.buy_tv));
		assertTrue(shown(a, R.id.buy_btn));
		assertFalse(shown(a, R.id.dead_time_tv));
		assertFalse(shown(a, R.id.free_btn));
		assertEquals(2, ((Gallery) a.findViewById(R.id.game_image_list_gallery)).getAdapter().getCount());
	}

	@Test
	public void pictureOpensViewerThatPagesWithShoulderKeys() throws Exception {
		GameDetailActivity a = open(101);
		Gallery gallery = (Gallery) a.findViewById(R.id.game_image_list_gallery);
		// Clicking the first picture opens PicActivity at page 1 of 2; R1 pages forward and L1
		// pages back.
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		Intent it = started(a, PicActivity.class);
		PicActivity pic = Robolectric.buildActivity(PicActivity.class, it).setup().get();
		assertEquals("1/2", text(pic, R.id.flag_tv));
		pic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1));
		assertEquals("2/2", text(pic, R.id.flag_tv));
		pic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1));
		assertEquals("1/2", text(pic, R.id.flag_tv));
	}

	@Test
	public void moreOpensMoreGamesWithItsDownload() throws Exception {
		// the download itself goes to an address outside this machine, so it is not pressed here
		GameDetailActivity a = open(101);
		a.findViewById(R.id.more_btn).performClick();
		Intent it = started(a, MoreGameActivity.class);
		MoreGameActivity more = Robolectric.buildActivity(MoreGameActivity.class, it).setup().get();
		assertTrue(more.findViewById(R.id.more_game_down_btn).isShown());
	}

	@Test
	public void reselectServerOpensServerList() throws Exception {
		GameDetailActivity a = open(101);
		a.findViewById(R.id.reselect_server_btn).performClick();
		Intent it = started(a, SelectServerActivity.class);
		assertTrue(it.getBooleanExtra("select_server_after_back", false));
	}

	@Test
	public void buyWithoutCoinsIsRefused() throws Exception {
		GameDetailActivity a = open(101);
		a.findViewById(R.id.buy_btn).performClick();
		// With 0 coins the confirm dialog still appears, and only its OK leads to the un_buy_game
		// dialog.
		assertEquals("购买本游戏需要30游戏币，您当前有0游戏币，确定购买吗？", dialogMessage());
		shownDialog().findViewById(R.id.ok_btn).performClick();
		assertEquals(a.getString(R.string.un_buy_game), dialogMessage());
	}

	@Test
	public void buyWithCoinsOwnsTheGame() throws Exception {
		// Puts 40 coins on the server, then logs in again so the session's coin counts include
		// them.
		server.giveCoins(session.getDeviceId(), 40, 0);
		login(session);
		GameDetailActivity a = open(101);
		a.findViewById(R.id.buy_btn).performClick();
		shownDialog().findViewById(R.id.ok_btn).performClick();
		// Waits for the detail's expiry to read 0, then expects a success toast, 40 - 30 = 10
		// bought coins left, and the expiry text in place of the buy button.
		waitFor(() -> GameDetailActivity.gameDetail.getExpired() == 0);
		assertEquals(a.getString(R.string.buy_success), toast());
		assertEquals(10, session.getBoughtCoin());
		assertFalse(shown(a, R.id.buy_btn));
		assertTrue(shown(a, R.id.dead_time_tv));
	}

	@Test
	public void startOfAGameNotBoughtIsRefused() throws Exception {
		GameDetailActivity a = open(101);
		start(a);
		// Starting a buy-to-own game that is not owned closes the detail screen with a
		// not_buy_game toast and starts nothing.
		waitFor(a::isFinishing);
		assertEquals(a.getString(R.string.not_buy_game), toast());
		assertNull(started(a));
	}

	@Test
	public void levelTooLowStartsNothingAndHidesBuy() throws Exception {
		// Game 104 is above the account's level: no buy button, and Start only shows a toast while
		// the screen stays open.
		GameDetailActivity a = open(104);
		assertFalse(shown(a, R.id.buy_btn));
		start(a);
		assertEquals(a.getString(R.string.level_short), toast());
		assertNull(started(a));
		assertFalse(a.isFinishing());
	}

	@Test
	public void payPerPlayWithoutCoinsShowsTopUp() throws Exception {
		GameDetailActivity a = open(102);
		// Game 102 charges per play, so with 0 coins Start goes straight to the un_buy_game
		// dialog.
		assertEquals("每次游戏：5游戏币", text(a, R.id.coin_tv));
		start(a);
		assertEquals(a.getString(R.string.un_buy_game), dialogMessage());
		assertNull(started(a));
	}

	@Test
	public void payPerPlayStartsAfterItsConfirm() throws Exception {
		server.giveCoins(session.getDeviceId(), 6, 0);
		login(session);
		GameDetailActivity a = open(102);
		start(a);
		// 6 coins cover the 5-coin play, so a confirm dialog appears and nothing starts until OK;
		// the game then starts with payment_type 2.
		assertEquals("本次游戏需要5游戏币，您当前有6游戏币，确定开始吗？", dialogMessage());
		assertNull(started(a));
		shownDialog().findViewById(R.id.ok_btn).performClick();
		assertGameStarted(a);
		assertEquals(2, GameActivity.m_GameInfo.payment_type);
	}

	@Test
	public void labGameStartsWithoutCoins() throws Exception {
		GameDetailActivity a = open(103);
		// Game 103 charges per coin inside the game and starts without a balance, with
		// payment_type 1.
		assertEquals("每个币：2游戏币", text(a, R.id.coin_tv));
		start(a);
		assertGameStarted(a);
		assertEquals(1, GameActivity.m_GameInfo.payment_type);
		assertEquals(103, GameActivity.m_GameInfo.game_id);
	}

	@Test
	public void ownedGameStartsFromItsLastSave() throws Exception {
		server.setOwned(101);
		GameDetailActivity a = open(101);
		assertFalse(shown(a, R.id.buy_btn));
		start(a);
		assertGameStarted(a);
		assertEquals(4, GameActivity.m_GameInfo.payment_type);
		// An owned game starts with payment_type 4 and the save and serial ids the server holds
		// for it.
		assertEquals(601, GameActivity.m_GameInfo.save_id);
		assertEquals(501, GameActivity.m_GameInfo.serial_id);
	}

	@Test
	public void freeTrialStartsAfterItsDialog() throws Exception {
		server.setTrialSeconds(102, 600);
		GameDetailActivity a = open(102);
		a.findViewById(R.id.free_btn).performClick();
		// 600 trial seconds show as 10 minutes in the offer, and OK starts the game with
		// payment_type 0.
		assertEquals("本游戏还可免费试玩10分钟，试玩结束后需购买才能继续，是否开始试玩？", dialogMessage());
		shownDialog().findViewById(R.id.ok_btn).performClick();
		assertGameStarted(a);
		assertEquals(0, GameActivity.m_GameInfo.payment_type);
	}

	@Test
	public void shortTrialOffersNoTrialButton() throws Exception {
		server.setTrialSeconds(102, 300);
		GameDetailActivity a = open(102);
		// At exactly 300 seconds no trial is offered; GamePlayTest uses 301 and 302 to land just
		// above that line.
		assertFalse(shown(a, R.id.free_btn));
	}
}
