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
		waitFor(() -> activity.serverAdapter.getmData().get(0).getTestProgress() >= 100);
		return activity;
	}

	private static void press(SelectServerActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTestsAndChoosesServer() throws Exception {
		SelectServerActivity activity = openAndTest(false);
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

	@Test
	public void choosingAfterBackFinishes() throws Exception {
		SelectServerActivity activity = openAndTest(true);
		press(activity);
		assertEquals(1, session.getServerId());
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
