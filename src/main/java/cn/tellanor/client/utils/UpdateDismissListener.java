/*
 * Runs when the update prompt closes. It reports onFinished unless the activity is finishing,
 * which is the case after the update button.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.content.DialogInterface;

class UpdateDismissListener
  implements android.content.DialogInterface.OnDismissListener
{
  final VersionResponseHandler handler;
  
  UpdateDismissListener(VersionResponseHandler responseHandler)
  {
    handler = responseHandler;
  }
  
  @Override
  public void onDismiss(DialogInterface dialog)
  {
    if (!((Activity)handler.manager.context).isFinishing())
    {
      handler.manager.callback.onFinished();
      return;
    }
    else
    {
      return;
    }
  }
}
