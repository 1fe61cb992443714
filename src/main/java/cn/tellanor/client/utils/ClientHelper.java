/*
 * Static helpers shared across the client: device and display queries, input checks, joystick
 * angle conversion, level badge drawing, dialogs, and two server requests. fetchGameInfo and
 * deviceLoginRequest build AjaxParams with m=Client and an action in "a", then hand them to
 * HttpRequestTask with a callback (GameDetailCallback or DeviceLoginCallback) that handles the
 * reply later. The static dialog field is shared state: fetchGameInfo replaces it, and
 * GameDetailCallback and its start and cancel listeners act on it afterwards, so they depend on
 * fetchGameInfo running first.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.tellanor.client.activities.GameActivity;
import cn.tellanor.client.entity.AXISEntity;
import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.qipo10.R;

import java.io.File;

import net.tsz.afinal.http.AjaxParams;

public class ClientHelper {
	/**
	 * Cached WebView user agent; null until getUserAgent succeeds once, after which it is returned
	 * without building another WebView.
	 */
	private static String userAgent;
	/**
	 * Game detail dialog, set by fetchGameInfo and read later by GameDetailCallback,
	 * GameStartClickListener and GameCancelClickListener, so each fetchGameInfo call replaces the
	 * dialog they act on.
	 */
	public static TellanorAlertDialog dialog;

	// 系统CPU核心数
	public static int cpuCoreCount() {
		try {
			File dir = new File("/sys/devices/system/cpu/");
			// Counts the entries under the cpu directory that CpuFileFilter accepts. If listFiles
			// returns null because the directory is absent or unreadable, the length access throws
			// and the catch reports one core.
			File[] files = dir.listFiles(new CpuFileFilter());
			return files.length;
		} catch (Exception e) {
			return 1;
		}
	}

	// 根据服务器带宽，判断带宽状态
	public static int bandwidthLevel(Context context, ServerEntity Server) {
		float bandwidth; // 服务器带宽
		bandwidth = Server.getBandwidth();
		// Returns 0, 1 or 2. The thresholds are string resources parsed on every call. Above
		// band_perfect the result still drops to 1 when max ping exceeds 100. Example with
		// resources holding 10 and 5: bandwidth 12 with max ping 150 gives 1, bandwidth 7 gives 1,
		// bandwidth 3 gives 2.
		if (bandwidth > Float.parseFloat(context.getString(R.string.band_perfect))) {
			if (Server.getMax_ping() > 100) {
				return 1;//状态良
			} else {
				return 0;//状态优
			}
		} else if (bandwidth > Float.parseFloat(context.getString(R.string.band_well))) {
			return 1;//状态良
		} else if (bandwidth < Float.parseFloat(context.getString(R.string.band_well))) {
			return 2;//状态差
		}
		// Reached when bandwidth equals band_well exactly, or when no comparison holds, as with a
		// NaN value; both cases count as 1.
		return 1;
	}

	// 连接等级显示图标
	private static Bitmap mergeBitmaps(Bitmap a, Bitmap b) {
		// Puts b directly to the right of a on a new ARGB_8888 bitmap. Its width is the sum of
		// both widths and its height is the taller of the two, so the shorter image is
		// top-aligned.
		Bitmap bitmap = Bitmap.createBitmap(a.getWidth() + b.getWidth(),
				Math.max(a.getHeight(), b.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(a, 0, 0, null); // 0,0为初始坐标
		canvas.drawBitmap(b, a.getWidth(), 0, null);// 从a的右上角开始贴图
		return bitmap;
	}

	// 判断游戏手柄摇杆方向及角度

	/*
	 * 游戏手柄摇杆中心点角度定义 0度表示正上，-45度表示左上，-90度表示正左，-135度表示左下，-180度表示正下 45度表示右上，90度表示正右，135度表示右下;
	 * 一般正上，正下，正左，正右方向位置准确，不需要重复调整，其它位置需要按规则进行逐一细化
	 */
	public static AXISEntity computeAxis(int angle, int dis, int padding) {
		// Maps an angle in degrees to X and Y values in the range -1..1, with up as positive Y and
		// right as positive X. The eight compass angles get exact values. Angles between them are
		// interpolated linearly within their 45° sector, with the dominant axis held at ±1.
		AXISEntity axis = new AXISEntity();
		// Switching on the magnitude lets one case cover both the left and right form of a
		// direction; the sign of angle then picks the sign of X.
		switch (Math.abs(angle)) {
		case 90:

			// 90 gives (1, 0) and -90 gives (-1, 0).
			axis.AXIS_X = (angle > 0) ? 1 : -1;
			axis.AXIS_Y = 0;

			break;
		case 180:

			axis.AXIS_X = 0;
			// 180 and -180 both mean straight down, so X stays 0.
			axis.AXIS_Y = -1;

			break;
		case 45:

			axis.AXIS_X = (angle > 0) ? 1 : -1;
			axis.AXIS_Y = 1;

			break;
		case 135:

			axis.AXIS_X = (angle > 0) ? 1 : -1;
			axis.AXIS_Y = -1;

			break;
		case 0:

			axis.AXIS_X = 0;
			// Straight up yields Y=1 only when dis is positive; with dis 0 or less the stick reads
			// as centred (0, 0).
			axis.AXIS_Y = (dis > 0) ? 1 : 0;

			break;
		default:
			// Example: angle -30 gives X = -30/45 ≈ -0.667 and Y = 1. Angle 60 falls in the next
			// branch and gives X = 1, Y = 30/45 ≈ 0.667.
			if (Math.abs(angle) < 45) {
				axis.AXIS_X = (angle > 0) ? (float) Math.abs(angle) / 45
						: (-1) * (float) Math.abs(angle) / 45;
				axis.AXIS_Y = 1;
			} else if (Math.abs(angle) > 45 && Math.abs(angle) < 90) {
				axis.AXIS_X = (angle > 0) ? 1 : -1;
				axis.AXIS_Y = (float) (90 - Math.abs(angle)) / 45;
			} else if (Math.abs(angle) > 90 && Math.abs(angle) < 135) {
				axis.AXIS_X = (angle > 0) ? 1 : -1;
				// Example: angle 120 gives X = 1 and Y = -(120-90)/45 ≈ -0.667.
				axis.AXIS_Y = (-1) * (float) (Math.abs(angle) - 90) / 45;
				Logger.log(axis.AXIS_X + "==Y轴坐标==>" + axis.AXIS_Y);
			} else if (Math.abs(angle) > 135) {
				// Uses the signed angle here: 150 gives X = 30/45 ≈ 0.667, and -150 gives X =
				// (-180+150)/45 ≈ -0.667. Y is -1 in both cases.
				axis.AXIS_X = (angle > 0) ? (float) (180 - angle) / 45
						: (float) (-180 - angle) / 45;
				axis.AXIS_Y = -1;
			}

			break;
		}
		return axis;
	}

	// 获取应用渠道号
	public static String getChannel(Context context) {
		String channel = null;
		try {
			// Reads the CHANNEL entry from the application's manifest meta-data through toString,
			// so a numeric value also comes back as text. A NameNotFoundException falls back to
			// "tellanor".
			channel = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData.get(
							"CHANNEL").toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			channel = "tellanor";
		}
		return channel;
	}

	// 时长余额为0弹出充值框
	public static void showTopUpDialog(final Activity activity) {
		// Builds a new dialog on each call. The top-up button's ConversionClickListener dismisses
		// it, broadcasts and finishes the activity; the cancel button only dismisses it.
		final TellanorAlertDialog dialog = new TellanorAlertDialog(activity);
		dialog.showTwoButtons(activity.getString(R.string.un_buy_game),
				new ConversionClickListener(dialog,activity),
				activity.getString(R.string.dialog_top_up),
				new CancelClickListener(dialog),activity.getString(R.string.dialog_cancel));
		dialog.show();
	}

	// 获取游戏详细信息
	public static void fetchGameInfo(final Activity activity,
			String gameid, final GsAllocator gsAllocator) {
		// 显示刚进入游戏的时候
		dialog = new TellanorAlertDialog(activity);
		Logger.log("gameid==?" + gameid);
		// The shared dialog is replaced even when gameid is null, but a request is sent only for a
		// non-null gameid. Its reply goes to GameDetailCallback, which fills and shows that
		// dialog.
		if (gameid != null) {
			AjaxParams params = new AjaxParams();
			params.put("m", "Client");
			params.put("a", "game_info");
			params.put("deviceid", UserSession.getInstance(activity).getDeviceId());
			params.put("logintoken", UserSession.getInstance(activity).getLoginToken());
			params.put("gameid", gameid);
			new HttpRequestTask(activity, ConStantUrl.getInstance(activity).getApiUrl(),
					params, true, new GameDetailCallback(activity,gsAllocator))
					.execute();
		}
	}

	// 数字图片资源从 2130837705 起依次对应 0-9
	public static void showLevelIcon(Context context, ImageView user_lev) {
		// Draws lv_icon followed by one digit image per decimal digit of the level, most
		// significant first, by chaining mergeBitmaps from left to right. Example: level 357
		// splits into 3, 5 and 7 and loads the base id plus 3, plus 5 and plus 7.
		int level = UserSession.getInstance(context).getLevel(); // 用户等级
		Bitmap bmTellanor = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.lv_icon);
		if (level < 10) {
			Bitmap bmBegin = BitmapFactory.decodeResource(
					context.getResources(), level + 2130837705);
			user_lev.setImageBitmap(mergeBitmaps(bmTellanor, bmBegin));
		} else if (level < 100) {
			int level_2 = level / 10;
			int level_1 = level % 10;
			Bitmap bmBegin = BitmapFactory.decodeResource(
					context.getResources(), level_2 + 2130837705);
			Bitmap bmEnd = BitmapFactory.decodeResource(context.getResources(),
					level_1 + 2130837705);
			user_lev.setImageBitmap(mergeBitmaps(mergeBitmaps(bmTellanor, bmBegin),
					bmEnd));
		} else if (level < 1000) {
			int level_3 = level / 100;
			int level_2 = level % 100 / 10;
			int level_1 = level % 10;
			Bitmap bmBegin = BitmapFactory.decodeResource(
					context.getResources(), level_3 + 2130837705);
			Bitmap bmFirst = BitmapFactory.decodeResource(
					context.getResources(), level_2 + 2130837705);
			Bitmap bmEnd = BitmapFactory.decodeResource(context.getResources(),
					level_1 + 2130837705);
			user_lev.setImageBitmap(mergeBitmaps(mergeBitmaps(mergeBitmaps(
					bmTellanor, bmBegin), bmFirst), bmEnd));
		} else {
			// Example: level 1234 gives 1, 2, 3 and 4 from level/1000, level/100%10, level%100/10
			// and level%10.
			int level_4 = level / 1000;
			int level_3 = level / 100 % 10;
			int level_2 = level % 100 / 10;
			int level_1 = level % 10;
			Bitmap bmBegin = BitmapFactory.decodeResource(
					context.getResources(), level_4 + 2130837705);
			Bitmap bmFirst = BitmapFactory.decodeResource(
					context.getResources(), level_3 + 2130837705);
			Bitmap bmSecond = BitmapFactory.decodeResource(
					context.getResources(), level_2 + 2130837705);
			Bitmap bmEnd = BitmapFactory.decodeResource(context.getResources(),
					level_1 + 2130837705);
			user_lev.setImageBitmap(mergeBitmaps(mergeBitmaps(mergeBitmaps(
					mergeBitmaps(bmTellanor, bmBegin), bmFirst), bmSecond), bmEnd));
		}
	}

	// 设备登录
	public static void deviceLogin(Context context, LoginResultListener loginResultListener, String token, boolean auto) {
		// Plain login: no cost toast and a zero amount, with everything else forwarded to
		// deviceLoginRequest.
		deviceLoginRequest(context, false, 0, loginResultListener, token, auto);
	}

	public static void openInBrowser(Context context, String downloadUrl){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
		// Pinning a component makes startActivity fail when that activity is missing, so
		// resolveActivity is checked before starting.
		intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			intent.setComponent(null); // 没有系统浏览器时交给已装的任一浏览器
		}
		context.startActivity(intent);
	}

	/**
	 * Sends the device_login request with the device id, channel, version code and config type.
	 * showCostMoneyToast and costMoneyAmount are only carried through to DeviceLoginCallback.
	 * autonewacc=1 is added only when auto is true, and logintoken only when token is non-null.
	 */
	public static void deviceLoginRequest(Context context, final boolean showCostMoneyToast, final int costMoneyAmount, final LoginResultListener loginResultListener, final String token, final boolean auto) {
		final UserSession userSession = UserSession.getInstance(context);
		AjaxParams params = new AjaxParams();
		params.put("deviceid", userSession.getDeviceId());
		params.put("a", "device_login");
		params.put("m", "Client");
		params.put("pid", getChannel(context));
		params.put("version", "" + AppUtils.getVersionCode(context));
		params.put("type", GameActivity.loadConfig(context));
		if(auto){
			params.put("autonewacc", "1");
		}

		if(token != null){
			params.put("logintoken", token);
		}

		new HttpRequestTask(context, ConStantUrl.getInstance(context).getApiUrl(), params, false,	new DeviceLoginCallback(userSession, context, showCostMoneyToast, costMoneyAmount, token, loginResultListener)).execute();
	}

	// 隐藏键盘
	public static boolean hideKeyboard(Context ctx, IBinder binder) {
		// Stays true if getting the service or the call itself throws; otherwise it holds what
		// hideSoftInputFromWindow reports.
		boolean result = true;
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) ctx
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			result = inputMethodManager.hideSoftInputFromWindow(binder, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 判断手机号是否正确：11位数字，1开头，第二位为3/5/8/7，或以147开头
	public static boolean isPhoneNumber(String value) {
		// Example: an 11-digit string starting 138 passes, one starting 147 passes, and one
		// starting 146 fails the prefix test. Any length other than 11 returns false at once. The
		// digit loop runs after the prefix test, so a letter in any later position still fails.
		boolean result = false;
		if (!TextUtils.isEmpty(value)) {
			String phoneNumber = value;
			if (phoneNumber.length() == 11) {
				if (phoneNumber.charAt(0) != '1') {
					return false;
				}
				if (phoneNumber.charAt(1) == '3' || phoneNumber.charAt(1) == '5'
						|| phoneNumber.charAt(1) == '8'
						|| phoneNumber.charAt(1) == '7'
						|| (phoneNumber.charAt(1) == '4' && phoneNumber
								.charAt(2) == '7')) {
					for (int i = 0; i < phoneNumber.length(); i++) {
						if (!Character.isDigit(phoneNumber.charAt(i))) {
							return false;
						}
					}
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Returns a layout scale, not the raw density. Density 3 gives 1.5, TV dpi gives 1, a
	 * 1920x1080 screen gives 1.6 at density 1 and 1.5 otherwise, density 2 gives 1, and any other
	 * density comes back unchanged (1.5 stays 1.5). The checks run in this order, so a 1920x1080
	 * screen at density 3 stops at the first check. context must be an Activity for the cast.
	 */
	public static float getDensityScale(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		if (displayMetrics.density == 3) {
			return 1.5f;
		}
		if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV) {
			return 1f;
		}
		if (displayMetrics.widthPixels == 1920
				&& displayMetrics.heightPixels == 1080) {
			// 对部分分辨率，跟普适的系统密度不统一的情况采取特殊对待
			if (displayMetrics.density == 1) {
				return 1.6f;
			} else {
				return 1.5f;
			}
		} else if (displayMetrics.density == 2) {
			return 1;
		} else {
			return displayMetrics.density;
		}
	}

    //使用友盟推送消息
	public static void bindPushAlias(Context context, String alias){
		// The PushRegisterCallback is registered on the manager before BindAliasTask starts.
		// DeviceLoginCallback calls this with the device id as alias.
		com.umeng.message.i mPushAgent = com.umeng.message.i.a(context);
		mPushAgent.h();
		mPushAgent.a(new PushRegisterCallback(mPushAgent));
		new BindAliasTask(mPushAgent, alias).execute();
	}

	public static boolean isEmail(String strEmail) {
		// The local part allows letters, digits, underscore, dot and hyphen. The domain needs one
		// or more labels ending in a dot, then an alphanumeric ending; the trailing + lets that
		// ending repeat, so it is not capped at four characters. TextUtils.isEmpty returns false
		// for null or empty input before any matching.
		String strPattern = "^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		if (TextUtils.isEmpty(strEmail))
			return false;
		else
			return strEmail.matches(strPattern);
	}

	public static String getUserAgent(Context context) {
		if (userAgent != null) {
			return userAgent;
		}
		// If constructing the WebView throws, userAgent stays null, this call returns null, and
		// the next call tries again.
		WebView webview;
		try {
			webview = new WebView(context);

			userAgent = webview.getSettings().getUserAgentString();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return userAgent;
	}

	public static void resetLoginState(Context context) {
	}
	// 判断是否是某种渠道
	public static boolean isSpecialChannel(Context context){
		// Matching is by substring, so any channel name that contains one of the four markers
		// counts.
		String channel = getChannel(context);
		if(channel.contains("xiaomi") || channel.contains("leshi") || channel.contains("huanlewo") || channel.contains("huaweizhongduan")){
			return true;
		}else{
			return false;
		}
	}
	public static void showSignDialog(final Context context) {
		// Builds a fresh titled dialog on each call. SignClickListener opens SignActivity, and
		// SignCancelClickListener only dismisses the dialog.
		final TellanorAlertDialog dialog = new TellanorAlertDialog(context);
		dialog.showTwoButtonsWithTitle(context.getString(R.string.balance_sheet),
				context.getString(R.string.un_buy_game),
				new SignClickListener(dialog,context),
				context.getString(R.string.go_sign),
				new SignCancelClickListener(dialog), context.getString(R.string.dialog_cancel));
		dialog.show();
	}
	
	/**
	  * 获取SubscriberId
	  * 
	  * @param context
	  * @return
	  */
	 public static String getSubscriberId(Context context) {
	  TelephonyManager tm = (TelephonyManager) context
	    .getSystemService(Context.TELEPHONY_SERVICE);
	  // A null from TelephonyManager becomes an empty string, so callers never receive null.
	  String SubscriberId = tm.getSubscriberId();
	  if (SubscriberId == null) {
	   SubscriberId = "";
	  }
	  return SubscriberId;	  
	 
	 }
}
