/*
 * Loads the region list through HttpRequestTask, whose callback hands the entries to showServers.
 * The first click on an entry starts a speed test on a background thread. A later click, once that
 * entry's progress has reached 100, saves it in UserSession. The testing flag is shared between
 * the UI thread and the test thread and blocks further clicks while a test runs, and the test
 * thread reports progress through refreshList.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.tellanor.client.adapters.ServerAdapter;
import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 选择服务器：列出各选区（region_info 不带 regionid 时返回全部选区，存入本地数据库），
 * 在一项上按确定键对它的测速地址测延迟和带宽，测完后再按确定键选用它：
 * 记下选区 id 和 GSM 地址、端口，然后进入大厅；
 * intent 带 "select_server_after_back" = true 时选完回到调用的页面。
 */
public class SelectServerActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	GridView serverGrid;

	ServerAdapter serverAdapter;

	UserSession userSession;

	/** 选完后回到调用的页面 */
	boolean afterBack;

	/** 正在测速 */
	volatile boolean testing = false;

	/**
	 * A single instance is reused, so each progress report only posts notifyDataSetChanged to the
	 * UI thread.
	 */
	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			serverAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_server);
		userSession = UserSession.getInstance(this);
		afterBack = getIntent().getBooleanExtra("select_server_after_back", false);

		serverGrid = (GridView) findViewById(R.id.server_grid);
		serverAdapter = new ServerAdapter(this);
		serverGrid.setAdapter(serverAdapter);
		serverGrid.setOnItemClickListener(this);
		serverGrid.setOnItemSelectedListener(this);

		requestServerList();
	}

	private void requestServerList() {
		AjaxParams params = new AjaxParams();
		params.put("a", "region_info");
		params.put("m", "Client");
		// The request carries the device id and login token from UserSession, so both must be
		// stored before this screen opens.
		params.put("deviceid", userSession.getDeviceId());
		params.put("logintoken", userSession.getLoginToken());
		new HttpRequestTask(this,
				ConStantUrl.getInstance(this).getApiUrl(),
				params, true, new ServerListResponseCallback(this)).execute();
	}

	void showServers(List<ServerEntity> servers) {
		serverAdapter.setmData(servers);
		serverGrid.requestFocus();
	}

	/**
	 * 在后台线程测速的进度，回到 UI 线程刷新列表
	 */
	void refreshList() {
		// runOnUiThread runs the refresh at once when already on the UI thread and posts it
		// otherwise, so the test thread may call this at any time.
		runOnUiThread(refreshRunnable);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored while any test runs, even on entries that are already tested.
		if (testing) {
			return;
		}
		ServerEntity entity = serverAdapter.getmData().get(position);
		if (entity.getStatus() == 0) {
			ToastHelper.makeText(this, R.string.maintain, Toast.LENGTH_SHORT).show();
		} else if (entity.getTestProgress() >= 100) {
			selectServer(entity);
		} else {
			// testing is set before the thread starts, and progress 1 marks the entry as started
			// before the thread reports anything.
			testing = true;
			serverAdapter.setmClickPostion(position);
			entity.setTestProgress(1);
			serverAdapter.notifyDataSetChanged();
			new Thread(new ServerTestRunnable(this, entity)).start();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Tracks the highlighted position separately from the clicked position given to
		// setmClickPostion.
		serverAdapter.setmSelectPostion(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private void selectServer(ServerEntity entity) {
		// Region id, GSM address, port and the entry's bandwidth are saved together before
		// leaving, so later allocation uses the chosen region.
		userSession.setServerId(entity.getId());
		userSession.setGsmIp(entity.getGsm_addr());
		userSession.setGsmPort(entity.getGsm_port());
		userSession.setBandWidth(entity.getBandwidth());
		// Without the extra a new MainActivityN is started; either way this screen finishes, so
		// Back never returns to the region list.
		if (!afterBack) {
			startActivity(new Intent(this, MainActivityN.class));
		}
		finish();
	}
}
