/*
 * Runs one push-alias call off the main thread: doInBackground passes the stored alias and the
 * fixed string "SINA_WEIBO" to the push manager and logs what it returns.
 * ClientHelper.bindPushAlias creates and executes it after registering PushRegisterCallback on the
 * same manager. Both checked exceptions are only printed, and the task still finishes with null.
 */
package cn.tellanor.client.utils;

import android.os.AsyncTask;

import org.json.JSONException;

final class BindAliasTask extends AsyncTask<Void, Void, Void> {

    final com.umeng.message.i pushManager;
    final String alias;

    BindAliasTask(com.umeng.message.i pushManager, String alias) {
        this.pushManager = pushManager;
        this.alias = alias;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            Logger.log("添加alias ====》" + pushManager.a(alias, "SINA_WEIBO"));
        } catch (com.umeng.message.b.g e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
