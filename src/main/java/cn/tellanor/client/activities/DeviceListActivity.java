/*
 * Shows the devices bound to the account in a Gallery and lets the user unbind one. onCreate
 * requests device_list from the API, and DeviceListCallback handles the reply. On key down, mapped
 * code 16384 records the gallery selection and opens a confirm dialog wired to UnbindClickListener
 * and UnbindCancelListener. unbindDevice posts device_unbind for the device at selectedIndex, and
 * UnbindCallback handles the result.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Gallery;
import android.widget.Toast;

import cn.tellanor.client.adapters.DeviceListAdapter;
import cn.tellanor.client.entity.DeviceEntity;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.TellanorAlertDialog;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 绑定设备
 * 
 */
public class DeviceListActivity extends BaseActivity  {
	/** 设备列表 */
	List<DeviceEntity> devices;
	/** 设备列表滚动视图 */
	private Gallery deviceGallery;
	/** 设备适配器 */
	DeviceListAdapter adapter;
	private UserSession userConfig;
	TellanorAlertDialog unbindDialog;
	/**
	 * -1 until the unbind key is pressed; unbindDevice reads devices.get(selectedIndex), so it
	 * needs a valid position recorded first.
	 */
	int selectedIndex=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device);
		deviceGallery = (Gallery) findViewById(R.id.device_gallery);
		userConfig = UserSession.getInstance(this);
		// Starts empty; it is package-visible, so the callbacks in this package can reach it.
		devices = new ArrayList<DeviceEntity>();
		adapter = new DeviceListAdapter(this);
		deviceGallery.setAdapter(adapter);
		initUnbindDialog();
		AjaxParams params = new AjaxParams();
		params.put("m", "Client");
		params.put("a", "device_list");
		params.put("logintoken", userConfig.getLoginToken());
		params.put("deviceid", userConfig.getDeviceId());
		new HttpRequestTask(this,
				ConStantUrl.getInstance(this).getApiUrl(), params, true,
				new DeviceListCallback(this)).execute();
	}
	private void initUnbindDialog(){
		// The dialog is built once here and reused each time it is shown.
		this.unbindDialog=new TellanorAlertDialog(this);	
		unbindDialog.showTwoButtons(getString(R.string.unbind_tips), new UnbindClickListener(this), getString(R.string.dialog_ok), new UnbindCancelListener(this), getString(R.string.dialog_cancel));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key=KeyMapper.getKeyCode(event);
		switch (KeyMapper.keyMap.get(key)) {
			
		case 16384:
			// The position is captured before the dialog opens, so the later unbind targets the
			// device that was selected at that moment.
			this.selectedIndex=this.deviceGallery.getSelectedItemPosition();
			// With an empty list a not_unbind toast is shown instead of the dialog.
			if(this.devices.size()>0){
				this.unbindDialog.show();
			}else{
				ToastHelper.makeText(this,R.string.not_unbind, Toast.LENGTH_LONG).show();
			}
			break;
			
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The real back key on release, and the mapped code 8192, both close the screen.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			finish();
		}
		int key=KeyMapper.getKeyCode(event);
		switch (KeyMapper.keyMap.get(key)) {
			
		case 8192:
			finish();
			break;
			
		}
		return super.onKeyUp(keyCode, event);
	}

	final void unbindDevice(){
		AjaxParams params = new AjaxParams();
		params.put("m", "Client");
		params.put("a", "device_unbind");
		params.put("logintoken", userConfig.getLoginToken());
		params.put("deviceid", userConfig.getDeviceId());
		// The id is appended to an empty string to pass it as a text parameter.
		params.put("unbinddeviceid", devices.get(selectedIndex).getId()+"");
		new HttpRequestTask(this, ConStantUrl.getInstance(this)
				.getApiUrl(), params, true, new UnbindCallback(this)).execute();
	}
	

}
