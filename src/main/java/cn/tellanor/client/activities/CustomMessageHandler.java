/*
 * Shows a long toast of msg.l in the given context each time a is called.
 */
package cn.tellanor.client.activities;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.a.a_2;
import com.umeng.message.t;

class CustomMessageHandler extends t {
	final TellanorApplication application;
	CustomMessageHandler(final TellanorApplication application)
	{
		this.application = application;
	}
	@Override
	public void a(Context context, a_2 msg) {
		 Toast.makeText(context, msg.l, Toast.LENGTH_LONG).show();
	 }
}
