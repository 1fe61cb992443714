/*
 * Receives Umeng push messages for the application. Custom messages are posted to the main looper
 * as a CustomMessageRunnable together with the message and context, so they are handled on the UI
 * thread. Notifications come from the superclass's default builder.
 */
package cn.tellanor.client.activities;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;

import com.umeng.message.model.UmengPushMessage;

class PushMessageHandler extends com.umeng.message.MessageHandler {
    final TellanorApplication application;

    PushMessageHandler(TellanorApplication application) {
        this.application = application;
    }

    @Override
    public void onCustomMessage(Context context, final UmengPushMessage body) {
        Handler handler = new Handler(application.getMainLooper());
        handler.post(new CustomMessageRunnable(this, body, context));
    }

    @Override
    public Notification getNotification(Context context, UmengPushMessage msg) {
        int id = msg.builderId;
        return super.getNotification(context, msg);
    }
}
