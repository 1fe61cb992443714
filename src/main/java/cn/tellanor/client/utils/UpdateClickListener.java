/*
 * Handles the update prompt's first button: it sets the download path, opens UpdateActivity with
 * the new version name, finishes the current activity, starts the download and dismisses the
 * dialog.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.tellanor.client.activities.UpdateActivity;

class UpdateClickListener
  implements android.view.View.OnClickListener
{
  final VersionResponseHandler handler;
  final String downloadUrl;
  
  UpdateClickListener(VersionResponseHandler responseHandler, String url)
  {
    handler = responseHandler;
    downloadUrl = url;
  }
  
  @Override
  public void onClick(View view)
  {
    // lastIndexOf keeps the leading slash, e.g. ".../a/app.apk" gives "/app.apk", which is then
    // appended to the cache path.
    String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
    UpdateManager.downloadPath = AppUtils.getCacheDirPath(handler.manager.context) + fileName;
    Intent intent = new Intent(handler.manager.context, UpdateActivity.class);
    intent.putExtra("new_version", handler.manager.latestVersionName);
    handler.manager.context.startActivity(intent);
    ((Activity)handler.manager.context).finish();
    handler.manager.downloadApk(downloadUrl);
    handler.manager.updateDialog.dismiss();
  }
}
