/*
 * Robolectric tests of the user area above MainActivityN's recommend row and of the screens it
 * leads to: user centre, coin redeeming, the redeem screen and a web page bridge, pay history,
 * device list, registration and security centre. Each test gets a fresh server from AppHost.boot()
 * and logs in through ClientHelper.deviceLogin. api() calls the server directly, as another device
 * would, to arrange data such as purchases, cards and phone bindings and to check results such as
 * the account's nickname or phone. press() sends each key to the window in front, either the
 * latest showing dialog or the activity, and advances the looper 500 ms per key. waitFor
 * alternates real sleeps with idling the looper for up to about 10 s and then asserts.
 */
package cn.tellanor.client.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.*;

import cn.tellanor.client.activities.*;
import cn.tellanor.client.adapters.HistoryFragmentAdapter;
import cn.tellanor.client.entity.*;
import cn.tellanor.client.utils.*;
import cn.tellanor.qipo10.R;

import com.alibaba.fastjson.*;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import standin.*;

/** 大厅往上的用户区（个人中心、充值卡兑换）与它打开的页 */
@RunWith(RobolectricTestRunner.class)
public class UserAreaTest {
	StandInServer server;
	UserSession session;

	@Before
	public void boot() throws Exception {
		server = AppHost.boot();
		session = UserSession.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void userCenterShowsAccountAndChangesNickname() throws Exception {
		MainActivityN main = userArea();
		assertEquals(4, ((ViewPager) main.findViewById(R.id.vPager)).getAdapter().getCount());
		assertEquals("ID：" + session.getAccountId(), text(main, R.id.center_id_tv));
		// 35 = the 30 bought plus 5 gift coins that userArea gives before logging in.
		assertEquals("35游戏币", text(main, R.id.center_money_tv));
		// The blank name trims to empty, so the condition needs the empty-nickname toast; the real
		// name passes through the length check and is confirmed after the loop.
		for (String nick : new String[] { "  ", "小明" }) {
			press(main, KeyEvent.KEYCODE_DPAD_CENTER); // 焦点在昵称方块
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.nick_edittext)).setText(nick);
			dialog.findViewById(R.id.ok_btn).performClick();
			assertTrue(nick.trim().length() > 0 || toast().equals("昵称不能为空"));
		}
		waitFor(() -> "小明".equals(text(main, R.id.center_nick_tv)));
		// The new name is read both from the screen and from the server's account record.
		assertEquals("小明", account().getString("nickname"));
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		MainActivityN main = userArea();
		for (Class<?> screen : new Class<?>[] { SignActivity.class, HistoryPayActivity.class, SecurityCenterActivity.class, DeviceListActivity.class }) {
			// Each round moves one tile right from the nickname tile and presses OK; the four
			// screens must come in this left-to-right order.
			press(main, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
			assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void redeemPageTakesOnlyAddedSixteenCharacterCards() throws Exception {
		MainActivityN main = userArea();
		press(main, KeyEvent.KEYCODE_BUTTON_R1, KeyEvent.KEYCODE_DPAD_CENTER); // 第 1 页，兑换游戏币
		EditText code = (EditText) main.findViewById(R.id.code_etx);
		code.setText("ABCD EFGH IJKL MNO"); // 去掉空格 15 位
		// DONE submits as the keyboard's done key would; the length toast is asserted without
		// waiting, so the check happens at once.
		code.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("充值卡号应为16位", toast());
		code.setText("ABCD EFGH IJKL MNOP");
		code.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// A well-formed code the server does not know is refused; the same text is submitted again
		// once the card exists.
		waitFor(() -> toast().contains("充值卡无效"));
		server.addCard("ABCDEFGHIJKLMNOP", 100);
		code.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor(() -> "充值成功".equals(toast()));
		// 130 = 30 bought coins from userArea plus the card's 100, and the entry field is hidden
		// after success.
		assertEquals(130, session.getBoughtCoin());
		assertFalse(code.isShown());
	}

	@Test
	public void redeemScreenAndWebPageTakeAddedCards() throws Exception {
		login();
		ConversionActivity screen = start(ConversionActivity.class, null);
		((EditText) screen.findViewById(R.id.code_etx)).setText("ABCDEFGHIJKLMNOPQ");
		screen.findViewById(R.id.ok_btn).performClick();
		// 17 characters are rejected with the same toast as 15.
		assertEquals("充值卡号应为16位", toast());
		server.addCard("ABCDEFGHIJKLMNOP", 100);
		((EditText) screen.findViewById(R.id.code_etx)).setText("ABCDEFGHIJKLMNOP");
		screen.findViewById(R.id.ok_btn).performClick();
		waitFor(screen::isFinishing);
		// No coins were given before this login, so the balance equals the card's 100.
		assertEquals(100, session.getBoughtCoin());

		WebView page = (WebView) start(WebViewActivity.class, new Intent().putExtra("url",
				ConStantUrl.getInstance(null).getIntroduceUrl())).findViewById(R.id.webView1);
		// The object the WebView registered under the name android; calling Exchange directly
		// plays the part of the page's script.
		JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("android");
		server.addCard("QRSTUVWXYZ123456", 50);
		bridge.Exchange("QRSTUVWXYZ123456");
		// The result returns by loading a javascript: URL, which the shadow records as the last
		// loaded URL.
		waitFor(() -> "javascript:callback_exchange(0,'Success')".equals(shadowOf(page).getLastLoadedUrl()));
		// 150 = the earlier 100 plus this card's 50.
		assertEquals(150, session.getBoughtCoin());
	}

	@Test
	public void payHistoryPagesTenRowsOnCoinAndCardTabs() throws Exception {
		// 200 bought coins pay for eleven purchases; at ten rows a page that gives 2 pages, the
		// second holding one row.
		server.giveCoins(session.getDeviceId(), 200, 0);
		login();
		for (int i = 0; i < 11; i++)
			api("a=purchase&chargepointid=3101&" + me());
		server.addCard("CARD000000000001", 50);
		api("a=use_recharge_card&card=CARD000000000001&" + me());
		HistoryPayActivity history = start(HistoryPayActivity.class, null);
		HistoryFragmentAdapter tabs = (HistoryFragmentAdapter) ((ViewPager) history.findViewById(R.id.history_pager)).getAdapter();
		PayHistoryFragment coin = tabs.getmCoinHistoryFragment(), card = tabs.getmCardHistoryFragment();
		waitFor(() -> "共11条记录，第1/2页".equals(coin.pageFlagText.getText().toString()));
		// Index 9 is the tenth and last row of page 1.
		assertFalse(((CoinHistoryEntity) coin.listView.getAdapter().getItem(9)).getOrder_id().isEmpty());
		press(history, KeyEvent.KEYCODE_DPAD_DOWN);
		waitFor(() -> "共11条记录，第2/2页".equals(coin.pageFlagText.getText().toString()));
		// A further down on the last page only shows a toast.
		press(history, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("已经是最后一页", toast());
		press(history, KeyEvent.KEYCODE_DPAD_UP);
		waitFor(() -> "共11条记录，第1/2页".equals(coin.pageFlagText.getText().toString()));
		// R1 switches to the card tab, which holds the one card used above.
		press(history, KeyEvent.KEYCODE_BUTTON_R1); // 充值卡记录
		waitFor(() -> "共1条记录，第1/1页".equals(card.pageFlagText.getText().toString()));
		assertEquals("CARD000000000001", ((CardHistoryEntity) card.listView.getAdapter().getItem(0)).getCard_no());
	}

	/** 重建后 getter 给的就是 pager 显示的页，照样载入记录 */
	@Test
	public void payHistoryLoadsAgainAfterRecreation() throws Exception {
		server.giveCoins(session.getDeviceId(), 200, 0);
		login();
		api("a=purchase&chargepointid=3101&" + me());
		// Built without an intent; the controller outlives recreate(), so get() returns the new
		// instance each round.
		ActivityController<HistoryPayActivity> controller = Robolectric.buildActivity(HistoryPayActivity.class).setup();
		for (int shown = 0; shown < 2; shown++) { // 第二次在重建之后（如转屏）
			if (shown == 1) controller.recreate();
			ViewPager pager = (ViewPager) controller.get().findViewById(R.id.history_pager);
			PayHistoryFragment coin = ((HistoryFragmentAdapter) pager.getAdapter()).getmCoinHistoryFragment();
			// pageFlagText is null until the recreated fragment's view exists, hence the null
			// check before reading it.
			waitFor(() -> coin.pageFlagText != null && "共1条记录，第1/1页".equals(coin.pageFlagText.getText().toString()));
			// The fragment the adapter getter returns must be the one whose view sits in the pager
			// shown now.
			assertSame(pager, coin.getView().getParent());
		}
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp") // 电视屏幕：Gallery 里放得下两台设备
	public void deviceListUnbindsAnotherDeviceButNotThisOne() throws Exception {
		login();
		// 本账号绑手机号，盒子 box2 用它换到本账号上
		for (String who : new String[] { me(), "deviceid=box2" }) {
			// Each device logs in, asks for a phone code and activates with it; box2 sends only
			// its device id.
			api("a=device_login&" + who);
			api("a=phone_verify&phone=13900139000&" + who);
			api("a=phone_activate&phone=13900139000&random_code=123456&" + who);
		}
		DeviceListActivity devices = start(DeviceListActivity.class, null);
		Gallery gallery = (Gallery) devices.findViewById(R.id.device_gallery);
		// Two devices on the account: this one and box2.
		waitFor(() -> gallery.getCount() == 2);
		gallery.requestFocus(); // 真机上由 ViewRootImpl 给焦点，这里的按键不经过它
		gallery.setAnimationDuration(0); // 否则滑动动画在停住的时钟上不停重发自己
		press(devices, KeyEvent.KEYCODE_BUTTON_X); // 选中的是本机
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		// Unbinding the current device is answered at once with a toast.
		assertEquals("当前设备不能解绑", toast());
		// Moving right selects box2; unbinding it succeeds and leaves one device.
		press(devices, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_BUTTON_X);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		waitFor(() -> "解绑成功".equals(toast()));
		assertEquals(1, gallery.getCount());
		// box2's own request now fails with ret -103.
		assertEquals(-103, api("a=device_list&deviceid=box2").getIntValue("ret"));
	}

	@Test
	public void loginPromptRegistersPhoneWithCountdownAndLogsIn() throws Exception {
		// The same flag file as WelcomeActivityTest.start(true), so the welcome page goes to login
		// and its error dialog.
		new File(AppUtils.getCacheDirPath(RuntimeEnvironment.getApplication()), "first_user_file_flag").createNewFile();
		server.setLoginError(-102, "当前设备尚未绑定账号");
		Activity welcome = start(WelcomeActivity.class, null);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick(); // 注册账号
		RegisterActivity register = verifyCode(welcome, "138 0013 8000");
		waitFor(() -> "179秒后可重新获取".equals(text(register, R.id.verify_tips_tv)));
		// idleFor moves the looper's clock, one second per countdown tick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("178秒后可重新获取", text(register, R.id.verify_tips_tv));
		register.findViewById(R.id.re_verify_btn).performClick(); // 倒计时中按重新获取不起作用
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("177秒后可重新获取", text(register, R.id.verify_tips_tv));
		// With 177 s left, advancing 178 s runs the countdown out and the button shows its own
		// text again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(178));
		assertEquals("重新获取", text(register, R.id.re_verify_btn));
		// The error is cleared so the login after registration succeeds.
		server.setLoginError(0, null);
		submitCode(register);
		assertEquals(SelectServerActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		// The server keeps the phone without the spaces typed into the field.
		assertEquals("13800138000", account().getString("phone"));
	}

	@Test
	public void securityCenterBindsMailAndLogsInAgain() throws Exception {
		login();
		session.setServerId(1); // 已选过服务器
		SecurityCenterActivity security = start(SecurityCenterActivity.class, null);
		security.findViewById(R.id.bind_mail_btn).performClick();
		// Binding mail goes through the same account and code steps as registration, then logs in
		// again.
		submitCode(verifyCode(security, "player@example.com"));
		assertEquals("player@example.com", RuntimeEnvironment.getApplication() // 重新登录存下的
				.getSharedPreferences("user_session", 0).getString("email", ""));
	}

	@Test
	public void registerBackFromCodeStepReturnsToAccountStepAndSurvivesRecreation() throws Exception {
		login();
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("type", 2)).setup();
		RegisterActivity register = controller.get();
		((EditText) register.findViewById(R.id.account_etx)).setText("player@example.com");
		register.findViewById(R.id.register_btn).performClick();
		// code_etx exists only once the code step's view is shown.
		waitFor(() -> register.findViewById(R.id.code_etx) != null);
		press(register, KeyEvent.KEYCODE_BACK); // 验证码页按返回：回到填账号，页面不关
		assertFalse(register.isFinishing());
		assertNotNull(register.findViewById(R.id.account_etx));
		controller.recreate(); // 系统重建页面（如接上键盘）时恢复它的 fragment
		assertNotNull(controller.get().findViewById(R.id.account_etx));
	}

	@Test
	public void inviteScreenLoginButtonOpensRegistration() {
		InviteActivity invite = start(InviteActivity.class, null);
		invite.findViewById(R.id.login_btn).requestFocus();
		press(invite, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(RegisterActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
	}

	/** 打开 from 启动的注册页，填账号，等到验证码页 */
	private RegisterActivity verifyCode(Activity from, String account) throws Exception {
		// Built from the intent the from activity queued, so the page gets the extras its caller
		// chose.
		RegisterActivity register = start(RegisterActivity.class, shadowOf(from).getNextStartedActivity());
		((EditText) register.findViewById(R.id.account_etx)).setText(account);
		register.findViewById(R.id.register_btn).performClick();
		waitFor(() -> register.findViewById(R.id.code_etx) != null);
		return register;
	}

	private void submitCode(RegisterActivity register) throws Exception {
		((EditText) register.findViewById(R.id.code_etx)).setText("123456");
		register.findViewById(R.id.submit_btn).performClick();
		// Success is seen only as the register page finishing.
		waitFor(register::isFinishing);
	}

	/** 登录（35 个游戏币），开大厅，从推荐行往上两下到用户区 */
	private MainActivityN userArea() throws Exception {
		server.giveCoins(session.getDeviceId(), 30, 5);
		login();
		MainActivityN.focusArea = 1; // 进程起来时的值，静态字段会留到下一个测试
		MainActivityN main = start(MainActivityN.class, null);
		// 三行都到了再按键：推荐行到时把焦点放回它，晚到的数据会在测试结束后还要重排大厅
		for (int row : new int[] { R.id.game_type_gridview, R.id.recommandgallery, R.id.historygallery })
			waitFor(() -> ((AdapterView<?>) main.findViewById(row)).getCount() > 0);
		// Two ups from the recommend row reach the user area, where focusArea is -1.
		press(main, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(-1, MainActivityN.focusArea);
		return main;
	}

	private void login() throws Exception {
		// No listener; success is seen only through the stored login token.
		ClientHelper.deviceLogin(RuntimeEnvironment.getApplication(), null, null, false);
		waitFor(() -> !session.getLoginToken().isEmpty());
	}

	/** 别的盒子直接发给 stand-in 的请求 */
	private JSONObject api(String query) throws Exception {
		// The full JSON reply is parsed; a failed request or bad reply ends the test with an
		// exception.
		return JSON.parseObject(new String(new URL(server.apiUrl() + "?m=Client&" + query).openStream().readAllBytes(), "UTF-8"));
	}

	private JSONObject account() throws Exception {
		// A fresh device_login for this device returns device.account, whose fields the tests
		// compare.
		return api("a=device_login&deviceid=" + session.getDeviceId()).getJSONObject("device").getJSONObject("account");
	}

	private String me() {
		// Query parameters that make a direct request act as this logged-in device.
		return "deviceid=" + session.getDeviceId() + "&logintoken=" + session.getLoginToken();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 按键给最上面的对话框，没有就给 activity */
	private static void press(Activity activity, int... codes) {
		for (int code : codes) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// isShowing keeps a dismissed dialog from taking keys; the window callback is the
			// dialog or activity that owns the window.
			Window window = dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow();
			window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			// 500 ms of looper time per key lets short delayed posts after a key run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	/** 请求在真的线程里：边等边让主线程跑，最多 10 秒 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** 最近一个提示（ToastHelper 的视图）的文字 */
	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Returns an empty string when no toast was shown, so contains and equals calls need no
		// null check.
		return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
