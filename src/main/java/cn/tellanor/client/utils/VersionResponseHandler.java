/*
 * Parses the version-check reply for UpdateManager. When ret is 0, the current and latest
 * descriptions and the download URL are stored in versionStore. If the latest version code is not
 * above the installed one, the callback gets onFinished; otherwise the update dialog is built once
 * and shown. A non-zero ret goes to onError with the server's message, and an empty reply goes to
 * onNoResponse.
 */
package cn.tellanor.client.utils;

import android.widget.Toast;

import cn.tellanor.qipo10.R;

import org.json.JSONObject;

class VersionResponseHandler
  implements ResponseCallback
{
  final UpdateManager manager;
  /**
   * True when checkUpdateOnly was passed; suppresses the no-update toast.
   */
  final boolean silent;
  
  VersionResponseHandler(UpdateManager updateManager, boolean silent)
  {
    manager = updateManager;
    this.silent = silent;
  }
  
  @Override
  public void onResponse(String response)
  {
    JSONObject verObject;
    JSONObject currentObj;
    JSONObject latestObj;
    int latestVer;
    int ret;
    // The literal text "null" counts as no reply, like null or empty.
    if (response == null || "null".equals(response) || "".equals(response)) {
        manager.callback.onNoResponse();
    } else {
        try {
            Logger.debug("更新返回值 ==>" + response);
            JSONObject object = new JSONObject(response);
            ret = object.getInt("ret");
            if (ret == 0) {
                verObject = object.getJSONObject("ver");
                currentObj = verObject.getJSONObject("current");
                latestObj = verObject.getJSONObject("latest");
                manager.latestVersionName = latestObj.getString("name");
                latestVer = latestObj.getInt("ver");
                String desc = latestObj.getString("desc");
                String url = latestObj.getString("url");
                // Descriptions are keyed by the version code as a string, e.g. "12", the URL goes
                // under "app_url", and all three entries are committed together.
                manager.versionStore.put("" + latestVer, desc);
                manager.versionStore.put("app_url", url);
                manager.versionStore.put("" + AppUtils.getVersionCode(manager.context), currentObj.getString("desc"));
                manager.versionStore.commit();
                // Equal versions count as up to date, e.g. latest 12 with 12 installed.
                if (latestVer <= AppUtils.getVersionCode(manager.context)) {
                    if (!silent) {
                        ToastHelper.makeText(manager.context, R.string.no_update, Toast.LENGTH_LONG).show();
                    }
                    manager.callback.onFinished();
                } else {
                    // The dialog is built only once per UpdateManager, so later checks reuse the
                    // first URL and description.
                    if (manager.updateDialog == null) {
                        manager.updateDialog = new TellanorAlertDialog(manager.context);
                        manager.updateDialog.showHtmlTwoButtons(desc,
                                new UpdateClickListener(this, url),
                                manager.context.getString(R.string.now_update),
                                new DismissClickListener(this),
                                manager.context.getString(R.string.next_update));
                        manager.updateDialog.setOnDismissListener(new UpdateDismissListener(this));
                        manager.updateDialog.setOnKeyListener(new GamepadKeyListener());
                    }
                    manager.updateDialog.show();
                }
            } else {
                manager.callback.onError(object.getString("msg"), ret);
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing key, ends in onFinished, not onError.
            manager.callback.onFinished();
            e.printStackTrace();
        }
    }
  }
}
