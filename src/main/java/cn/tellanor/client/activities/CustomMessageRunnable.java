/*
 * Runs three steps in order for one stored message.
 */
package cn.tellanor.client.activities;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.message.a.a_2;
import com.umeng.message.k;

class CustomMessageRunnable implements Runnable{
	final PushMessageHandler owner;
	final a_2 message;
	final Context context;
	CustomMessageRunnable(PushMessageHandler owner, a_2 message, Context context){
		this.owner = owner;
		this.message = message;
		this.context = context;
	}
	public void run() {
    	// First passes the message to b on the object k.a returns for the application context,
    	// then logs l under tag "ZQ", then shows l as a long toast.
    	k.a(owner.application.getApplicationContext()).b(message);
    	Log.i("ZQ","msg.custom==?"+message.l);
    	Toast.makeText(context, message.l, Toast.LENGTH_LONG).show();
		}
}
