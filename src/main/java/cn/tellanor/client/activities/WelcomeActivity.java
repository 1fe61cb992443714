/*
 * Picks the screen that follows the welcome flow. A nonzero conversion state in the session leads
 * to ConversionActivity. Otherwise MainActivityN is chosen when the guide is hidden and a server
 * id is stored, and SelectServerActivity in every other case. Each branch finishes this activity,
 * and navigated is set before any of them.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.widget.RelativeLayout;

import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.UserSession;

public class WelcomeActivity extends WelcomeBaseActivity {
	
	@Override
	public void navigateNext() {
		navigated = true;
		if(!isFinishing()) 
		{

			// A stored server id of 0 or more counts as chosen, while a negative id sends the user
			// to server selection.
			if (userSession.getConversionState() == 0)
			{
				if (1 == userSession.getConversionState())
				{
					//区域转换
					if(!isFinishing())
					{
						startActivity(new Intent(WelcomeActivity.this, ConversionActivity.class));
						finish();
					}
				}
				else if(firstUserLayout.getVisibility() != RelativeLayout.VISIBLE
						&& UserSession.getInstance(this).getServerId() >= 0)
				{
					if(!isFinishing())
					{						
						startActivity(new Intent(WelcomeActivity.this, MainActivityN.class));
						finish();
					}
				} 
				else if (!isFinishing()) 
				{
					startActivity(new Intent(WelcomeActivity.this, SelectServerActivity.class));
					finish();
				} 
			}
			else if (!isFinishing())
			{
				//区域转换
				startActivity(new Intent(WelcomeActivity.this, ConversionActivity.class));
				finish();
			}
			
		}
	}

	@Override
	public void showServerSelect() {
		if(!isFinishing())
		{
			Logger.log("选区");
			Intent intent = new Intent(WelcomeActivity.this, SelectServerActivity.class);
			// The selection screen receives select_server as false.
			intent.putExtra("select_server", false);
			startActivity(intent);
			finish();
		} 
	}
	
	@Override
	public boolean isServerSelectSkipped() {
		return false;
	}
	
}
