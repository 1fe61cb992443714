/*
 * Shows the installed version with its release notes and asks the API for version info when the
 * screen is created. onCreate builds the UpdateManager before initViews, because onClick uses it
 * to download the APK. The response goes to a VersionRequestCallback that is given this activity.
 * The update button then reads the download URL from the same "version_data" cache and opens
 * UpdateActivity with newVersionName. The UpdateCallback methods do nothing here.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.DataCache;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.UpdateCallback;
import cn.tellanor.client.utils.UpdateManager;
import cn.tellanor.qipo10.R;

import net.tsz.afinal.http.AjaxParams;

public class VersionActivity extends BaseActivity implements
		View.OnClickListener, UpdateCallback {

	TextView 				currentVersionTv;
	private TextView		currentVersionDetailTv;
	TextView				newVersionTv;
	TextView				newVersionDetailTv;
	TextView				oldVersionTv;
	TextView				oldVersionDetailTv;
	TextView				thisVersionFlagTv;
	
	RelativeLayout 			layout;
	LinearLayout			haveNewLayout;
	
	Button	updateBtn;
	
	private HttpRequestTask versionTask;
	
	DataCache versionCache;
	
	private UpdateManager updateManager;
	
	String newVersionName = "";
	
	private void initViews()
	{
		// The cache holds release notes keyed by version code, and the app_url that onClick reads.
		versionCache = new DataCache(this, "version_data");
		
		thisVersionFlagTv 		=  	(TextView)findViewById(R.id.this_version_flag_tv);
		
		updateBtn = (Button)findViewById(R.id.update_btn);
		updateBtn.setOnClickListener(this);
		
		layout = (RelativeLayout)findViewById(R.id.this_version_layout);
		
		currentVersionTv = (TextView)findViewById(R.id.this_version_tv);
		currentVersionDetailTv = (TextView)findViewById(R.id.this_version_detail_tv);
		
		currentVersionTv.setText(String.format(getString(R.string.current_version), AppUtils.getVersionName(this)));
		
		// Notes are stored as HTML under the version code as a string, for example "12". A missing
		// entry gives an empty string, so the view shows nothing.
		currentVersionDetailTv.setText(Html.fromHtml(versionCache.getString(""+AppUtils.getVersionCode(this), "")));
		
		haveNewLayout = (LinearLayout)findViewById(R.id.have_new_layout);
		
		oldVersionTv = (TextView)findViewById(R.id.old_version_tv);
		
		oldVersionDetailTv = (TextView)findViewById(R.id.old_version_detail_tv);
		
		newVersionTv = (TextView)findViewById(R.id.new_version_tv);
		
		newVersionDetailTv = (TextView)findViewById(R.id.new_version_detail_tv);
		
		// The request carries the channel as pid, the current version code as ver, and the action
		// client_ver in module Anony.
		AjaxParams params = new AjaxParams();
		params.put("pid", ClientHelper.getChannel(this));
		params.put("ver", "" + AppUtils.getVersionCode(this));
		params.put("a", "client_ver");
		params.put("m", "Anony");
		
		// The request is built after every view field is assigned, so all views are set before the
		// callback can run.
		versionTask = new HttpRequestTask(this, 
				ConStantUrl.getInstance(this).getApiUrl(),
				params, true, this.getString(R.string.loading), 
				new VersionRequestCallback(this));
		
		versionTask.execute();
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onError(String message, int errorCode) {
	}

	@Override
	public void onNoResponse() {
	}

	/**
	 * Does nothing until an app_url is cached. Once one is, it starts the download and shows
	 * UpdateActivity with newVersionName, which stays empty unless it is set elsewhere.
	 */
	@Override
	public void onClick(View v) {
		String url = versionCache.getString("app_url", "");
		if(!"".equals(url))
		{
			updateManager.downloadApk(url);
			Intent intent = new Intent(VersionActivity.this, UpdateActivity.class);
			intent.putExtra("new_version", newVersionName);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.a.a.a_2.a("9-Version");
		setContentView(R.layout.activity_version);
		updateManager = new UpdateManager(this, this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		com.umeng.a.a.a_2.b("9-Version");
		super.onDestroy();
	}

	/**
	 * Back finishes the screen on key up, and the event is still passed to the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
