/*
 * Sets up process-wide state when the app starts: the static context, the session's device id and
 * 480p mode, and a background VideoBufferReader thread. It then registers two message handlers
 * with the push service.
 */
package cn.tellanor.client.activities;

import android.app.Application;
import android.content.Context;

import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.UserSession;

public class TellanorApplication extends Application {
	/**
	 * Static context set in onCreate; it is null before the application starts.
	 */
	public static Context appContext = null;
	public static  int screenWidth = 1280;
	public static  int screenHeight = 720;
	private UserSession userSettings;
	private com.umeng.message.i pushService;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		// Turned off before any logging here, so the UUID line below and the flag handed to the
		// push service both follow this setting.
		Logger.enabled = false;
		userSettings = UserSession.getInstance(getApplicationContext());
		Logger.info("ZQ", "UUID: " + DeviceHelper.getUuid(getApplicationContext()));
		String subscriberId = ClientHelper
				.getSubscriberId(getApplicationContext());
		// A non-empty subscriber id turns on 480p mode, which launchGame uses to cap stream size
		// and bitrates.
		if (subscriberId != null && !"".equals(subscriberId)) {
			Logger.debug("ZQ", "设为480P");
			userSettings.set480pMode(true);
		}
		
		// Only channels whose name contains either marker run this setup.
		if(ClientHelper.getChannel(getApplicationContext()).contains("baidu")||ClientHelper.getChannel(getApplicationContext()).contains("bdyd")){
			//报错的产品id，填入控制台你的产品的 product id
			com.b.a.a.a_2.a().a(getApplicationContext(),"YOUR_PRODUCT_ID","YOUR_APP_KEY");
			
		}
		userSettings.setDeviceId(DeviceHelper.getUuid(getApplicationContext()));
		
		// The reader runs on its own thread, so onCreate does not wait for it.
		new Thread(new VideoBufferReader(this)).start();
		pushService=com.umeng.message.i.a(this);
		pushService.a(Logger.enabled);
		 PushMessageHandler messageHandler=new PushMessageHandler(this);
		pushService.a(messageHandler);
		 CustomMessageHandler customHandler=new CustomMessageHandler(this);
		pushService.b(customHandler);
		
	}

}
