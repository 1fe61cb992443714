/*
 * Runs the splash flow. onCreate loads the stored server, registers progress and error receivers,
 * and starts a version check. When UpdateManager calls onFinished, a device login follows.
 * onLoggedIn then either runs WelcomeCheckTask after 100 ms, when the flag file exists, or goes to
 * onServerCheckDone, which shows the first-run guide. The guide is a ViewPager of welcome images
 * stepped with a remote or game-pad, and reaching its last page creates the flag file. Error codes
 * and missing responses become dialogs, and subclasses decide where navigateNext and
 * showServerSelect lead.
 */
package cn.tellanor.client.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.tellanor.client.adapters.ViewPagerAdapter;
import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.DatabaseHelper;
import cn.tellanor.client.utils.TellanorAlertDialog;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.LoginResultListener;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UpdateCallback;
import cn.tellanor.client.utils.UpdateManager;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.client.utils.ZeroConfHost;
import cn.tellanor.client.widgets.CirclePageIndicator;
import cn.tellanor.qipo10.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public abstract class WelcomeBaseActivity extends FinalActivity  
		implements OnPageChangeListener, UpdateCallback, LoginResultListener{
	
	private ImageView bkIcon;
	
	private Animation alphaAnim;
	
	private ViewPager viewPager;
	
	private List<View> pageViews;
	
	public RelativeLayout firstUserLayout;
	RelativeLayout welcomeLayout;
	
	private Button enterMainButton;
	
	private CirclePageIndicator pageIndicator;
	
	private ProgressBar loadingBar;
	ProgressBar serverProgressBar;
	
	private ProgressReceiver progressReceiver;
	private ErrorReceiver errorReceiver;
	
	public static boolean started = false;
	public boolean navigated = false;
	
	UpdateManager updateManager;
	
	/**
	 * A marker file in the cache directory. It exists once the guide's last page has been reached,
	 * and its presence decides whether the guide or the normal flow is shown.
	 */
	File flagFile;
	
	/**
	 * Set by testServerLatency. onServerCheckDone uses it to choose between navigating on and
	 * showing the guide.
	 */
	public boolean serverReachable = false;
	
	TellanorAlertDialog loadFailDialog;
	
	public UserSession userSession;
	
	/**
	 * onCreate replaces this list with stored rows whose id matches the session's server id.
	 * requestRegionInfo uses the last one.
	 */
	public List<ServerEntity> serverList = new ArrayList<ServerEntity>();
	
	/**
	 * Holds the last login error from onError(int, String) and is reset to 0 in onLoggedIn. A
	 * final key press on the guide navigates on only when it is 0, and otherwise replays onError
	 * with the stored message.
	 */
	int errorCode;
	String errorMessage;
	
	/**
	 * Makes count TCP connects to host:port, each with a timeout of time ms and a 100 ms sleep
	 * before it, timing each one. It blocks for at least count × 100 ms, so it must run off the
	 * main thread. The reached counter, not the total, decides reachability, so a sub-millisecond
	 * answer still counts.
	 */
	final void testServerLatency(String host, int port, int count, int time) {
		long total = 0;
		long max = 0;
		float ava = 0;
		long latency;
		int reached = 0; // connects that succeeded: a near server may answer in under a millisecond
		Socket socket;
		for (int i = 0; i < count; ++i) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			socket = new Socket();
			try {
				socket.setTcpNoDelay(true);
				long start = System.currentTimeMillis();
				socket.connect(new InetSocketAddress(host, port), time);
				latency = System.currentTimeMillis() - start;
				max = Math.max(latency, max);
				Logger.log(host+"--《》《》《》《》《延迟" + latency);
				total += latency;
				reached++;
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent("tellanor.update.server.progress");
			// Each try broadcasts a per-try share rather than a running total. With count 3, every
			// broadcast carries 100/3 + 1 = 34.
			intent.putExtra("progress", 100/count +1);
			sendBroadcast(intent);
		}
		
		if(0 != reached)
		{
			serverReachable = true;
			// The average divides by count, not by reached, so failed tries lower it. For example,
			// a total of 40 ms with 2 of 4 tries reached gives 10.0. It is only logged.
			ava = (float) (1.0 * total / count);
			Logger.log("total==>"+total+"---ava>"+(int)ava + "    max"+max);
			if(!isFinishing()) 
			{
				navigateNext();
			}
		} else {
			serverReachable = false;
			// No connect succeeded, so the subclass picks the fallback screen. Unlike the success
			// branch, this is not guarded by isFinishing.
			showServerSelect();
		}
	}
	
	public void onPageScrollStateChanged(int state) {
		
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	public void onPageSelected(int position) {
		
		// On the last page, the indicator is swapped for the focused enter button and the flag
		// file is created. A failed create is only logged, so the guide would show again on the
		// next launch.
		if(position == pageViews.size() - 1)
		{
			enterMainButton.setVisibility(Button.VISIBLE);
			pageIndicator.setVisibility(View.GONE);
			enterMainButton.setSelected(true);
			enterMainButton.setFocusable(true);
			enterMainButton.requestFocus();
			try {
				flagFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
		{
			enterMainButton.setVisibility(Button.GONE);
			pageIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns true when the key was consumed. Keys outside the game-pad button ranges (BUTTON_A to
	 * BUTTON_MODE, and BUTTON_1 to BUTTON_16) are treated as remote keys. For those, Enter or
	 * center on the last page starts navigation, Back finishes, and left or right pages the guide.
	 * A game-pad button needs a known user index and a nonzero mapping before anything is done.
	 */
	private boolean handleKey(KeyEvent event) {
		int key = KeyMapper.getKeyCode(event);
		int action = event.getAction();
		int tellanorKey = KeyMapper.keyMap.get(key);
		if ((key < KeyEvent.KEYCODE_BUTTON_A || key > KeyEvent.KEYCODE_BUTTON_MODE) &&
				(key < KeyEvent.KEYCODE_BUTTON_1 || key > KeyEvent.KEYCODE_BUTTON_16)) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER 
					|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)			{
				if(null != pageViews)
				{
					if(viewPager.getCurrentItem() == pageViews.size()-1)
					{
						enterMainButton.setVisibility(Button.GONE);
						loadingBar.setVisibility(ProgressBar.VISIBLE);
						if(0 == errorCode)
						{
							navigateNext();
						} else {
							onError(errorCode, errorMessage);
						}
					}
				}
			} else if (key == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) 
			{
				if(null != pageViews)
				{
					int current = viewPager.getCurrentItem();
					int lastIndex = pageViews.size() - 1;
					// current - 1 is below lastIndex from every page, so a left press is consumed
					// whenever the guide exists.
					int nextIndex = current - 1;
					if(nextIndex < lastIndex)
					{
						viewPager.setCurrentItem(nextIndex);
						return true;
					}
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if(null != pageViews)
				{
					int current = viewPager.getCurrentItem();
					int lastIndex = pageViews.size() - 1;
					int nextIndex = current + 1;
					// Right stops at the last page. From there the key falls through and is not
					// consumed.
					if(nextIndex <= lastIndex)
					{
						viewPager.setCurrentItem(nextIndex);
						return true;
					}
					
				}
			}
		} else if (KeyMapper.getUserIndex(event.getDevice()) == -1) {
			Logger.error("Tellanor", "handleKey. Fail to get user_index.");
		} else if (tellanorKey == 0) {
			Logger.debug("Tellanor", "___handle xinput key. unknown keyCode: " + key);
		} else {
			// Only key up acts. Any mapped button other than 1, 2, 4, 8 or 32 advances one page.
			// On the last page it starts navigation only while the loading bar is still GONE, so a
			// second press during loading does nothing.
			if (action == KeyEvent.ACTION_UP) {
				// mapped D-pad keys (1, 2, 4, 8) are not handled here
				if (tellanorKey == 1 || tellanorKey == 2 ||
						tellanorKey == 4 || tellanorKey == 8)
					return false;
		
				// 退出应用
				if (tellanorKey == 32)
					finish();
				else if (pageViews != null) {
					int current = viewPager.getCurrentItem();
					int lastIndex = pageViews.size() - 1;
					int nextIndex = current + 1;
					if (nextIndex <= lastIndex)
						viewPager.setCurrentItem(nextIndex);
					else if(loadingBar.getVisibility() == ProgressBar.GONE) {
						enterMainButton.setVisibility(Button.GONE);
						loadingBar.setVisibility(ProgressBar.VISIBLE);
						if(0 == errorCode)
							navigateNext();
						else
							onError(errorCode, errorMessage);
					}
				}
			}
			// Game-pad events that reach this branch are consumed whether or not they caused an
			// action.
			return true;
		}
	
		return false;
	}
	
	/**
	 * Clears the image cache once per app version. When the installed version code differs from
	 * the one stored in the session, the cache is wiped and the new code is saved. An upgrade from
	 * 11 to 12 clears it once, and later launches skip the wipe.
	 */
	private void initBitmapCache() {
		FinalBitmap finalBitmap = FinalBitmap.create(this);
		int versionCode = AppUtils.getVersionCode(this);
		if (versionCode != userSession.getCachedVersionCode())
		{
			finalBitmap.clearCache();
			userSession.setCachedVersionCode(versionCode);
		}
	}
	
	/**
	 * 初始化界面组件
	 */
	private void initViews()
	{
		bkIcon = (ImageView)findViewById(R.id.welcome_icon_bk);
		alphaAnim = AnimationUtils.loadAnimation(this, R.anim.welcome_alpha_anim);
		bkIcon.startAnimation(alphaAnim);
		
		pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		
		welcomeLayout = (RelativeLayout)findViewById(R.id.welcome_layout);
		firstUserLayout = (RelativeLayout)findViewById(R.id.first_user_layout);
		
		enterMainButton = (Button)findViewById(R.id.enter_main);
		
		loadingBar = (ProgressBar)findViewById(R.id.progressBar1);
		serverProgressBar = (ProgressBar)findViewById(R.id.progressBar2);
		
		viewPager = (ViewPager)findViewById(R.id.vPager);
		pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		welcomeLayout = (RelativeLayout)findViewById(R.id.welcome_layout);
		firstUserLayout = (RelativeLayout)findViewById(R.id.first_user_layout);
		
		enterMainButton = (Button)findViewById(R.id.enter_main);
		enterMainButton.setOnClickListener(new WelcomeClickListener(this));
	}
	
	/**
	 * Listens for progress broadcasts, such as those sent by testServerLatency, and for
	 * error-dialog requests. Both receivers are unregistered in onDestroy, so this must run
	 * exactly once per onCreate.
	 */
	private void registerReceivers() {
		progressReceiver = new ProgressReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("tellanor.update.server.progress");
		registerReceiver(progressReceiver, filter);
		
		errorReceiver = new ErrorReceiver(this);
		IntentFilter errorFilter = new IntentFilter();
		errorFilter.addAction("tellanor.error.dialog");
		registerReceiver(errorReceiver, errorFilter);
	}
	
	/**
	 * Fills the server bar, then navigates on only if the guide was seen before and the server
	 * answered. Otherwise it shows the guide. A hardware report is sent every time this runs.
	 */
	private void onServerCheckDone() {
		serverProgressBar.setProgress(100);
		if(flagFile.exists())
		{
			if(!isFinishing()) 
			{
				if(serverReachable)
				{
					navigateNext();
				} else {
					showFirstUserGuide();
				}
			}
		} else {
			showFirstUserGuide();
		}
		serverProgressBar.setMax(100);
		
		reportHardwareInfo();
	}
	
	/**
	 * Sends the device model, hardware, product, display and manufacturer, each URL-encoded as
	 * UTF-8, plus the user agent and CPU core count. Any exception while building or starting the
	 * request is only logged, so startup carries on.
	 */
	private void reportHardwareInfo() {
		try {
			AjaxParams params = new AjaxParams();
			params.put("m", "Anony");
			params.put("a", "report");
			params.put("deviceid", UserSession.getInstance(this).getDeviceId());
			params.put("type", "hwinfo");
			params.put("model", URLEncoder.encode(Build.MODEL, "UTF-8"));
			params.put("hardware", URLEncoder.encode(Build.HARDWARE, "UTF-8"));
			params.put("product", URLEncoder.encode(Build.PRODUCT, "UTF-8"));
			params.put("display", URLEncoder.encode(Build.DISPLAY, "UTF-8"));
			params.put("manu", URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
			
			params.put("ua", ClientHelper.getUserAgent(this));
			params.put("cpucores", ClientHelper.cpuCoreCount() + "");
			
			new HttpRequestTask(this, 
					ConStantUrl.getInstance(this).getApiUrl(), 
					params, 
					false, 
					new HardwareReportCallback(this)).execute();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The version check is done, so the device is logged in with this activity as the result
	 * listener, passing along the subclass's isServerSelectSkipped.
	 */
	@Override
	public void onFinished() {
		ClientHelper.deviceLogin(this, this, null, isServerSelectSkipped());
	}
	
	/**
	 * Stores the code and message so the guide's last page can replay them, and shows only the
	 * guide while the flag file is missing. Codes -102 and 10 offer registration or an automatic
	 * account login, and 9 opens ConversionActivity. Codes 997 and 998 offer a retry, with the
	 * message chosen by code. Any other code shows a non-empty message in a dialog whose dismissal
	 * is handled by FinishDismissListener, and an empty or null message shows nothing.
	 */
	@Override
	public void onError(int error, final String message) {
		errorCode = error;
		errorMessage = message;
		Logger.log("错误代码===》" + errorCode);
		if(!flagFile.exists())
		{
			showFirstUserGuide();
		} else {
			switch (error) {
			case -102:
			case 10:
				final TellanorAlertDialog mAlertDialog = new TellanorAlertDialog(WelcomeBaseActivity.this, 1);
				mAlertDialog.showTwoButtons(
						WelcomeBaseActivity.this.getString(R.string.login_102),
						new RegisterClickListener(this, mAlertDialog),
						WelcomeBaseActivity.this.getString(R.string.dialog_102_btn_text1),
						new AutoAccountLoginListener(this, mAlertDialog),
						WelcomeBaseActivity.this.getString(R.string.dialog_102_btn_text2));
				mAlertDialog.show();
				return;
				
			case 9:
				startActivity(new Intent(WelcomeBaseActivity.this, ConversionActivity.class));
				finish();
				return;
				
			case 997:
			case 998:
				String msg = getString(R.string.request_user_info_fail);
				if (error == 997)
					msg = getString(R.string.resolve_fail);
				final TellanorAlertDialog dialog = new TellanorAlertDialog(this);
				dialog.showTwoButtons(
						msg,
						new RetryLoginListener(this, dialog),
						getString(R.string.retry),
						new CloseDialogListener(this, dialog),
						getString(R.string.dialog_cancel));
				dialog.show();
				return;

			default:
				break;
			}
			
			if(null != message && !"".equals(message))
			{
				TellanorAlertDialog mAlertDialog = new TellanorAlertDialog(WelcomeBaseActivity.this);
				mAlertDialog.showOneButton(message, 
						new CancelDialogListener(this, mAlertDialog), 
						getResources().getString(R.string.ok));
				mAlertDialog.setOnDismissListener(new FinishDismissListener(this));
				mAlertDialog.show();
			}
		}
	}
	
	/**
	 * The UpdateCallback error variant formats the message and code through error_tips. A null
	 * message shows nothing.
	 */
	@Override
	public void onError(String message, int errorCode) {
		if(null != message)
		{
			TellanorAlertDialog mAlertDialog = new TellanorAlertDialog(WelcomeBaseActivity.this);
			mAlertDialog.showOneButton(String.format(getString(R.string.error_tips), message, errorCode), 
					new DismissDialogListener(this, mAlertDialog), 
					getResources().getString(R.string.ok));
			mAlertDialog.setOnDismissListener(new FinishOnDismissListener(this));
			mAlertDialog.show();
		}
	}
	
	/**
	 * The update check got no response, so the reused loadFailDialog offers retry or exit.
	 */
	@Override
	public void onNoResponse() {
		loadFailDialog.showTwoButtons(
				getString(R.string.load_fail),
				new RetryVersionCheckListener(this), 
				getString(R.string.retry), 
				new ExitDialogListener(this), 
				getString(R.string.dialog_cancel));
		loadFailDialog.show();
	}
	
	public abstract void navigateNext();
	
	public abstract void showServerSelect();
	
	public abstract boolean isServerSelectSkipped();
	
	/**
	 * Builds the guide only while its layout is GONE, so repeated calls do not rebuild it. The
	 * loop adds welcome_bk1 to welcome_bk4, and the matching channel below gets welcome_bk5 as a
	 * fifth page. The page count matters because onPageSelected and handleKey treat size - 1 as
	 * the last page.
	 */
	public void showFirstUserGuide() {
		if(firstUserLayout.getVisibility() == RelativeLayout.GONE)
		{
			firstUserLayout.setVisibility(RelativeLayout.VISIBLE);
			welcomeLayout.setVisibility(RelativeLayout.GONE);
			pageViews = new ArrayList<View>();
			for(int i = 0; i < 4; i++)
			{
				ImageView imageView = new ImageView(this);
				switch (i) {
				case 0:
					imageView.setImageResource(R.drawable.welcome_bk1);
					break;
	
				case 1:
					imageView.setImageResource(R.drawable.welcome_bk2);
					break;
	
				case 2:
					imageView.setImageResource(R.drawable.welcome_bk3);
					break;
	
				case 3:
					imageView.setImageResource(R.drawable.welcome_bk4);
					break;
	
				case 4:
					imageView.setImageResource(R.drawable.welcome_bk5);
					break;
	
				default:
					break;
				}
		
				pageViews.add(imageView);
			}
			
			if (ClientHelper.getChannel(this).contains("yangcong")) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.welcome_bk5);
				pageViews.add(imageView);
			}
			
			viewPager.setAdapter(new ViewPagerAdapter(pageViews));
			pageIndicator.setViewPager(viewPager);
			pageIndicator.setOnPageChangeListener(this);
		}
	}
	
	/**
	 * Expects serverList to be non-empty. It sends a region_info request for the last server,
	 * carrying the device id, login token and region id, and ServerVerifyCallback receives that
	 * server.
	 */
	public void requestRegionInfo() {
		ServerEntity server = serverList.get(serverList.size() - 1);
		if (null == server) return;
		
		AjaxParams params = new AjaxParams();
		params.put("a", "region_info");
		params.put("m", "Client");
		params.put("deviceid", userSession.getDeviceId());
		params.put("logintoken", userSession.getLoginToken());
		params.put("regionid", server.getId() + "");
		new HttpRequestTask(this, 
				ConStantUrl.getInstance(this).getApiUrl(),
				params,	false, new ServerVerifyCallback(this, server)).execute();
	}
	
	/**
	 * Clears errorCode. When the flag file exists, a hardware report is sent if the session says
	 * none was made, then the welcome layout is shown and WelcomeCheckTask is posted after 100 ms.
	 * Otherwise the flow goes straight to onServerCheckDone, which shows the guide.
	 */
	@Override
	public void onLoggedIn() {
		errorCode = 0;
		if(flagFile.exists()) {
			if(!UserSession.getInstance(this).isHardwareReported()) {
				reportHardwareInfo();
			}
			firstUserLayout.setVisibility(RelativeLayout.GONE);
			welcomeLayout.setVisibility(RelativeLayout.VISIBLE);
			new Handler().postDelayed(new WelcomeCheckTask(this), 100);
		} else {
			onServerCheckDone();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: userSession must exist before the server query and initBitmapCache.
		// Views, receivers and flagFile must all be set before the update check starts and can
		// call back.
		super.onCreate(savedInstanceState);
		try {
			com.umeng.a.a.a_2.a(Logger.enabled);
			com.umeng.a.a.a_2.c(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setContentView(R.layout.activity_pbs_welcome);
		userSession = UserSession.getInstance(this);
		ZeroConfHost.getInstance(this);
		Logger.log("UA==>"+ClientHelper.getUserAgent(this));
		userSession.setExtraInfo("");
		serverList = new ArrayList<ServerEntity>();
		// Replaces the list just created with the stored ServerEntity rows whose id equals the
		// session's server id.
		serverList = DatabaseHelper.getInstance(this).findAllByWhere(ServerEntity.class, 
				"id='"+userSession.getServerId()+"'");
		registerReceivers();
		initViews();
		loadFailDialog = new TellanorAlertDialog(this);
		flagFile = new File(AppUtils.getCacheDirPath(this) + "/first_user_file_flag");
		initBitmapCache();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stores the display size in TellanorApplication's static fields.
		TellanorApplication.screenWidth = dm.widthPixels;
		TellanorApplication.screenHeight = dm.heightPixels;
		Logger.info("ZQ", TellanorApplication.screenWidth + "____"
				+TellanorApplication.screenHeight + "____"
				+dm.density+"___"+dm.densityDpi+"--"+getResources()
				.getInteger(R.integer.game_list_dialog_hight));
		Logger.log("--->"+UserSession.getInstance(this).getDeviceId());
		
		updateManager = new UpdateManager(this, this);
		updateManager.checkVersion(true);
		
		try {
			com.umeng.a.a.a_2.a("1-welcome");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Devices below Jelly Bean get a long prompt toast centered on screen.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			ToastHelper toast = ToastHelper.makeText(this,
					R.string.dialog_android_update_prompt, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			com.umeng.a.a.a_2.b("1-welcome");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Removes the receivers registered in onCreate. Each must still be registered here, or
		// unregisterReceiver throws.
		unregisterReceiver(progressReceiver);
		unregisterReceiver(errorReceiver);
		super.onDestroy();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// handleKey only ever sees key-up events, and keys it does not consume go to the
		// superclass.
		return !handleKey(event) ? super.onKeyUp(keyCode, event) : true;
	}

	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}
}
