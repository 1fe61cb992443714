/*
 * Robolectric tests of application start-up and WelcomeActivity, run against a fresh server from
 * AppHost.boot() in each test. A test first arranges server state such as coins, a login error, a
 * card or a stored server, then builds WelcomeActivity. It then watches which activity is started
 * next, which dialog appears or what lands in the UserSession singleton. Replies come on other
 * threads, so the static waitFor alternates real sleeps with advancing the main looper;
 * SelectServerActivityTest reuses it. start(true) creates the first_user_file_flag file in the
 * cache directory before building the activity, and only guidePagesThenSelectServer uses
 * start(false) and sees the guide.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.client.utils.DatabaseHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import com.umeng.message.model.UmengPushMessage;

import java.io.File;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.StandInServer;

/** 启动：应用的初始化、推送消息，和欢迎页的版本检查、设备登录、引导页、服务器检查、兑换码页与登录出错的对话框 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private StandInServer server;
	private Application app;
	private UserSession session;

	@Before
	public void setUp() throws Exception {
		server = AppHost.boot();
		app = RuntimeEnvironment.getApplication();
		session = UserSession.getInstance(app);
		// Cleared so the activity opens its own database instead of reusing a closed one.
		GameBaseMainActivity.db = null; // 上一个测试的数据库已关闭
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * At most 100 rounds, about 10 s; it returns without failing when the condition never holds,
	 * so callers assert afterwards or fail on the null they get.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // 主线程的钟随真的时间走
		}
	}

	private Intent nextStarted() throws InterruptedException {
		// A one-element array lets the lambda keep the intent it polled, since
		// getNextStartedActivity removes the intent from Robolectric's queue and a second call
		// would not return it again.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	private WelcomeActivity start(boolean guideSeen) throws Exception {
		if (guideSeen)
			new File(AppUtils.getCacheDirPath(app), "first_user_file_flag").createNewFile();
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	private Dialog waitForDialog() throws InterruptedException {
		// Only the latest dialog counts, and only once it is showing; after a timeout the method
		// still returns whatever is latest.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
	}

	@Test
	public void applicationStoresDeviceIdInSession() {
		// No activity is built: the Application created by the runner has already put the same id
		// as DeviceHelper.getUuid into the session.
		assertEquals(DeviceHelper.getUuid(app), session.getDeviceId());
	}

	@Test
	public void pushMessageShowsToast() {
		UmengPushMessage message = new UmengPushMessage();
		message.l = "新游戏上线了";
		com.umeng.message.i.a(app).deliver(message);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("新游戏上线了", ShadowToast.getTextOfLatestToast());
		message.l = "打开了通知";
		com.umeng.message.i.a(app).open(message);
		assertEquals("打开了通知", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionCheckThenDeviceLogin() throws Exception {
		// Coins are seeded for this device before login so the login reply can be checked against
		// 30 bought and 5 gift coins.
		server.giveCoins(session.getDeviceId(), 30, 5);
		start(false);
		waitFor(() -> !session.getLoginToken().isEmpty());
		assertEquals("10001", session.getAccountId());
		assertEquals("玩家10001", session.getNickName());
		assertEquals(30, session.getBoughtCoin());
		assertEquals(5, session.getGiftCoin());
		// 令牌是服务器发的：带上它的请求被接受
		String reply = new String(new URL(server.apiUrl() + "?m=Client&a=played_games&deviceid="
				+ session.getDeviceId() + "&logintoken=" + session.getLoginToken()).openStream().readAllBytes(), "UTF-8");
		// The reply is the assertion message, so a refused token shows the server's JSON in the
		// failure.
		assertTrue(reply, reply.contains("\"ret\":0"));
	}

	@Test
	public void hardwareIsReported() throws Exception {
		start(false);
		waitFor(() -> session.isHardwareReported());
		assertTrue(session.isHardwareReported());
	}

	@Test
	public void guidePagesThenSelectServer() throws Exception {
		WelcomeActivity activity = start(false);
		waitFor(() -> activity.firstUserLayout.getVisibility() == View.VISIBLE);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
		// Each arrow moves the guide pager one page, and left from page 1 returns to 0.
		press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, pager.getCurrentItem());
		press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, pager.getCurrentItem());
		// From page 0 three rights reach index 3, where ENTER leaves the guide for server
		// selection.
		for (int i = 0; i < 3; i++)
			press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(3, pager.getCurrentItem());
		press(activity, KeyEvent.KEYCODE_ENTER);
		assertEquals(SelectServerActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private static void press(WelcomeActivity activity, int key) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void chosenServerIsCheckedThenHome() throws Exception {
		// A stored server with status 1 whose id matches the session's lets the welcome page check
		// it and go straight to MainActivityN.
		ServerEntity chosen = new ServerEntity();
		chosen.setId(1);
		chosen.setStatus(1);
		DatabaseHelper.getInstance(app).save(chosen);
		session.setServerId(1);
		start(true);
		assertEquals(MainActivityN.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(server.port(), session.getGsmPort()); // region_info 的回复已记下
	}

	@Test
	public void redeemCodeGateOpensConversionUntilACardIsRedeemed() throws Exception {
		// With the code page flag set for this device, the first start opens ConversionActivity;
		// after a card is redeemed there, the second start goes on to server selection.
		server.setShowCodePage(session.getDeviceId(), 1);
		start(true);
		// The conversion page is built from the intent WelcomeActivity queued, so it gets whatever
		// extras were set.
		ConversionActivity conversion = Robolectric.buildActivity(ConversionActivity.class, nextStarted()).setup().get();
		server.addCard("ABCDEFGHIJKLMNOP", 100);
		((EditText) conversion.findViewById(R.id.code_etx)).setText("ABCDEFGHIJKLMNOP");
		conversion.findViewById(R.id.ok_btn).performClick();
		waitFor(conversion::isFinishing);
		start(true);
		assertEquals(SelectServerActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void unboundDeviceDialogOffersRegister() throws Exception {
		// Error -102 shows the login_102 text; OK on this dialog leads to registration, while
		// cancel in the next test carries on with a new account.
		server.setLoginError(-102, "未绑定");
		start(true);
		Dialog dialog = waitForDialog();
		assertEquals(app.getString(R.string.login_102), text(dialog));
		dialog.findViewById(R.id.ok_btn).performClick();
		assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void unboundDeviceContinuesWithNewAccount() throws Exception {
		server.setLoginError(-102, "未绑定");
		start(true);
		// After cancel the device still ends up logged in with the account id the server gives a
		// new device.
		waitForDialog().findViewById(R.id.cancel_btn).performClick(); // 继续
		assertEquals(SelectServerActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("10001", session.getAccountId());
	}

	@Test
	public void emptyLoginReplyDialogRetries() throws Exception {
		// With this code and no message the dialog shows request_user_info_fail; the error is
		// cleared before OK so the retry from the dialog succeeds.
		server.setLoginError(998, null);
		start(true);
		Dialog dialog = waitForDialog();
		assertEquals(app.getString(R.string.request_user_info_fail), text(dialog));
		server.setLoginError(0, null);
		dialog.findViewById(R.id.ok_btn).performClick();
		waitFor(() -> !session.getLoginToken().isEmpty());
		assertEquals("10001", session.getAccountId());
	}

	@Test
	public void otherLoginErrorShowsMessage() throws Exception {
		// Any other code shows the server's own message, and that dialog has no cancel button.
		server.setLoginError(5, "设备已被停用");
		start(true);
		Dialog dialog = waitForDialog();
		assertEquals("设备已被停用", text(dialog));
		assertNull(dialog.findViewById(R.id.cancel_btn));
	}
}
