/*
 * Checks save management (the save list, my saves, the save market) and game packages under
 * Robolectric against a local server, reusing static helpers from GameDetailTest through the
 * static import. setUp boots the server and runs boot(server, session) before any screen is built.
 * Local helpers build SaveActivity or PackageActivity, or host a fragment in a bare
 * FragmentActivity, then settle or wait so loaded data is on screen. Tests cover the result handed
 * back from a save choice, deleting saves, and buying packages and market saves with and without
 * coins.
 */
package cn.tellanor.client.activities;

import static cn.tellanor.client.activities.GameDetailTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import cn.tellanor.client.fragments.GameSaveMarketFragment;
import cn.tellanor.client.fragments.MySavesFragment;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.StandInServer;

/** 存档管理（SaveActivity、我的存档、存档市场）与游戏包。 */
@RunWith(RobolectricTestRunner.class)
public class SavesAndPackagesTest {

	StandInServer server;
	UserSession session;

	@Before
	public void setUp() throws Exception {
		server = AppHost.boot();
		session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		// Runs GameDetailTest's shared setup with this test's server and session.
		boot(server, session);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * settle lets the save list load before the activity is returned.
	 */
	static SaveActivity saves(Intent intent) throws Exception {
		SaveActivity a = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
		settle();
		return a;
	}

	static SaveActivity saves(String gameId) throws Exception {
		// game_info becomes the shown title, which the first test reads from game_name_tv.
		return saves(new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
				.putExtra("gameid", gameId).putExtra("game_info", "星际战机"));
	}

	static ViewGroup slots(SaveActivity a) {
		// Save slots are the children of content_layout's first child.
		return (ViewGroup) ((ViewGroup) a.findViewById(R.id.content_layout)).getChildAt(0);
	}

	static AdapterView<?> fragmentList(Fragment f, int id) throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment sits in android.R.id.content of an empty host; executePendingTransactions
		// makes its view exist before the lookup.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		settle();
		return (AdapterView<?>) f.getView().findViewById(id);
	}

	static String itemText(AdapterView<?> list, int position, int id) {
		// Binds a fresh item view (convertView null), so text can be read without scrolling the
		// list.
		View item = list.getAdapter().getView(position, null, list);
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	@Test
	public void savesListAndReadOnlyChoiceIsReturned() throws Exception {
		SaveActivity a = saves("101");
		assertEquals("星际战机", text(a, R.id.game_name_tv));
		assertEquals(1, slots(a).getChildCount());
		assertTrue(((TextView) slots(a).getChildAt(0)).getText().toString().startsWith("大小：512Kb\n时长：60分钟"));
		slots(a).getChildAt(0).performClick();
		assertEquals(a.getString(R.string.select_save_mode), dialogMessage());
		// The ok button picks read-only use: mode 3 comes back with save id 601 and serial id 501.
		shownDialog().findViewById(R.id.ok_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Bundle result = shadowOf(a).getResultIntent().getBundleExtra("save_data");
		assertEquals(3, result.getInt("mode"));
		assertEquals(601, result.getInt("saveid"));
		assertEquals(501, result.getInt("serials_id"));
	}

	@Test
	public void ownSaveChosenInSavesStartsAnOwnedGame() throws Exception {
		server.setOwned(101);
		GameDetailActivity detail = open(101);
		detail.findViewById(R.id.save_manager_btn).performClick();
		SaveActivity a = saves(started(detail, SaveActivity.class));
		slots(a).getChildAt(0).performClick();
		// Cancel picks the player's own save; the result is fed to the detail screen with
		// receiveResult, which then starts the game in mode 1 with save 601.
		shownDialog().findViewById(R.id.cancel_btn).performClick();
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
				shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertGameStarted(detail);
		assertEquals(1, GameActivity.m_GameInfo.game_mode);
		assertEquals(601, GameActivity.m_GameInfo.save_id);
	}

	@Test
	public void xDeletesTheFocusedSaveAfterConfirm() throws Exception {
		SaveActivity a = saves("101");
		// X down and up on the focused slot asks for confirmation before deleting.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_X));
		assertEquals(a.getString(R.string.del_save_dialog_tips), dialogMessage());
		shownDialog().findViewById(R.id.ok_btn).performClick();
		waitFor(() -> slots(a).getChildCount() == 0);
		// A freshly built screen also shows no slots, so the deletion reached the server.
		assertEquals(0, slots(saves("101")).getChildCount());
		// 序列里已没有存档：X 只提示
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_X));
		assertEquals(a.getString(R.string.del_save_tips), toast());
	}

	static PackageActivity pack() throws Exception {
		PackageActivity a = Robolectric.buildActivity(PackageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PackageActivity.class).putExtra("packid", "201")).setup().get();
		// packageItem turns non-null once the package has been fetched.
		waitFor(() -> a.packageItem != null);
		return a;
	}

	@Test
	public void packageListsItsGamesAndOpensOne() throws Exception {
		PackageActivity a = pack();
		assertEquals("新手游戏包", text(a, R.id.package_name_tv));
		assertEquals("游戏包价格：60游戏币", text(a, R.id.package_coin_tv));
		Gallery gallery = (Gallery) a.findViewById(R.id.package_gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		// Position 1 is the package's second game, game 102.
		gallery.performItemClick(null, 1, 1);
		Intent it = started(a, GameDetailActivity.class);
		assertEquals("102", it.getStringExtra("gameid"));
	}

	@Test
	public void packageBuyWithoutCoinsIsRefused() throws Exception {
		PackageActivity missing = Robolectric.buildActivity(PackageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PackageActivity.class).putExtra("packid", "999")).setup().get();
		settle();
		missing.findViewById(R.id.buy_package_btn).performClick(); // 游戏包没取到：按购买什么也不做
		PackageActivity a = pack();
		a.findViewById(R.id.buy_package_btn).performClick();
		// Without coins a toast and a top-up dialog both appear.
		assertEquals(a.getString(R.string.un_buy_package), toast());
		assertEquals(a.getString(R.string.un_buy_game), dialogMessage());
	}

	@Test
	public void packageBuyWithCoinsOwnsItsGames() throws Exception {
		// Exactly the price of 60 coins; login refreshes the session's balance.
		server.giveCoins(session.getDeviceId(), 60, 0);
		login(session);
		PackageActivity a = pack();
		a.findViewById(R.id.buy_package_btn).performClick();
		assertEquals("购买本游戏包需要60游戏币，您当前有60游戏币，确定购买吗？", dialogMessage());
		shownDialog().findViewById(R.id.ok_btn).performClick();
		// An expired value of 0 marks the package as bought; the detail of game 102 then shows the
		// same.
		waitFor(() -> a.packageItem.getExpired() == 0);
		assertEquals(a.getString(R.string.buy_success), toast());
		assertFalse(shown(a, R.id.buy_package_btn));
		open(102);
		assertEquals(0, GameDetailActivity.gameDetail.getExpired());
	}

	@Test
	public void mySavesListsTheGamesSerials() throws Exception {
		AdapterView<?> grid = fragmentList(new MySavesFragment("101"), R.id.my_save_gridview);
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("我的存档", itemText(grid, 0, R.id.serials_name_tv));
		assertEquals("1 个存档", itemText(grid, 0, R.id.serials_count_tv));
	}

	@Test
	public void mySavesMakesASerialWhenTheGameHasNone() throws Exception {
		AdapterView<?> grid = fragmentList(new MySavesFragment("102"), R.id.my_save_gridview);
		// Game 102 has no serial yet, so the fragment makes one; the wait lasts until the grid
		// reaches six entries.
		waitFor(() -> grid.getAdapter().getCount() == 6);
		assertEquals("我的存档", itemText(grid, 0, R.id.serials_name_tv));
		assertEquals("0 个存档", itemText(grid, 0, R.id.serials_count_tv));
	}

	@Test
	public void saveMarketBuyWithoutCoinsShowsTopUp() throws Exception {
		AdapterView<?> list = fragmentList(new GameSaveMarketFragment("101"), R.id.save_market_lv);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.un_buy_game), dialogMessage());
	}

	@Test
	public void saveMarketBuyAddsTheSaveToMySaves() throws Exception {
		server.giveCoins(session.getDeviceId(), 10, 0);
		login(session);
		AdapterView<?> list = fragmentList(new GameSaveMarketFragment("101"), R.id.save_market_lv);
		list.performItemClick(null, 0, 0);
		// Waits until the session's bought-coin count drops to 0, the sign the purchase was
		// charged.
		waitFor(() -> session.getBoughtCoin() == 0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.buy_success), toast());
		AdapterView<?> grid = fragmentList(new MySavesFragment("101"), R.id.my_save_gridview);
		// The grid grows from 6 to 12, and position 6, the first past the original six, is the
		// bought save's serial.
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("购买的存档", itemText(grid, 6, R.id.serials_name_tv));
	}
}
