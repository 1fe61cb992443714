/*
 * Robolectric tests of SelectServerActivity against the server that AppHost.boot() starts. Each
 * test logs the device in, opens the screen, waits for the list, then presses the centre key
 * twice: the first press measures the first entry and the second press chooses it. openAndTest
 * carries that shared path, and it reuses the static waitFor from WelcomeActivityTest so the main
 * looper keeps running while replies arrive. The tests then read the chosen id and bandwidth from
 * the UserSession singleton. The select_server_after_back extra decides whether choosing starts
 * MainActivityN or only finishes the screen.
 */
package cn.tellanor.client.activities;

import static cn.tellanor.client.activities.WelcomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AppHost;
import standin.StandInServer;

/** 选择服务器：列出选区，第一次确定测速，第二次选用 */
@RunWith(RobolectricTestRunner.class)
public class SelectServerActivityTest {

	private StandInServer server;
	private Application app;
	private UserSession session;

	@Before
	public void setUp() throws Exception {
		server = AppHost.boot();
		app = RuntimeEnvironment.getApplication();
		session = UserSession.getInstance(app);
		GameBaseMainActivity.db = null; // 上一个测试的数据库已关闭
		// No listener is passed, and the login answers asynchronously, so setUp polls until the
		// session holds a non-empty login token before any screen is opened.
		ClientHelper.deviceLogin(app, null, null, false);
		waitFor(() -> !session.getLoginToken().isEmpty());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 打开选区页，等列表出来，按确定测速，等测完 */
	private SelectServerActivity openAndTest(boolean afterBack) throws Exception {
		Intent intent = new Intent(app, SelectServerActivity.class).putExtra("select_server_after_back", afterBack);
		SelectServerActivity activity = Robolectric.buildActivity(SelectServerActivity.class, intent).setup().get();
		waitFor(() -> activity.serverAdapter.getCount() > 0);
		press(activity);
		// Progress counts up to 100 for the entry being measured; only the first row is checked
		// because the centre press above acts on it.
		waitFor(() -> activity.serverAdapter.getmData().get(0).getTestProgress() >= 100);
		return activity;
	}

	private static void press(SelectServerActivity activity) {
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
	}

	private static void press(SelectServerActivity activity, int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		// Idling the main looper runs what the key handlers posted, so an assertion straight after
		// press sees the effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTestsAndChoosesServer() throws Exception {
		SelectServerActivity activity = openAndTest(false);
		// The server lists two servers; the first row is checked by name and for its delay and
		// bandwidth texts after measuring.
		assertEquals(2, activity.serverAdapter.getCount());
		View item = activity.serverGrid.getChildAt(0);
		assertEquals("本地一区", ((TextView) item.findViewById(R.id.server_name)).getText().toString());
		assertTrue(((TextView) item.findViewById(R.id.delay_tv)).getText().toString().startsWith("延迟："));
		assertTrue(((TextView) item.findViewById(R.id.test_result_tv)).getText().toString().contains("mbps"));
		press(activity);
		assertEquals(1, session.getServerId());
		assertTrue(session.getBandWidth() > 0 && session.getBandWidth() == activity.serverAdapter.getmData().get(0).getBandwidth()); // 测得的带宽
		assertEquals(MainActivityN.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** 选中移到第二项再移回来：第二项恢复原大小，不留按键提示 */
	@Test
	@Config(qualifiers = "w1280dp-h720dp") // 电视屏幕：两项在一行
	public void movingSelectionResetsTheRowItLeaves() throws Exception {
		SelectServerActivity activity = openAndTest(false);
		press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		View first = activity.serverGrid.getChildAt(0), second = activity.serverGrid.getChildAt(1);
		// The row that lost the selection is back at 240, while the selected first row is 240 ×
		// 1.2 = 288.
		assertEquals(240, second.findViewById(R.id.layout_parent).getLayoutParams().width);
		assertEquals(288, first.findViewById(R.id.layout_parent).getLayoutParams().width); // 选中的放大 1.2 倍
		assertEquals(View.GONE, second.findViewById(R.id.press_a_tips).getVisibility());
	}

	@Test
	public void choosingAfterBackFinishes() throws Exception {
		// With select_server_after_back true, choosing must only close the screen, so no next
		// activity is queued, unlike listsTestsAndChoosesServer which expects MainActivityN.
		SelectServerActivity activity = openAndTest(true);
		press(activity);
		assertEquals(1, session.getServerId());
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
