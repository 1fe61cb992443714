/*
 * Click handler for the second button of the update prompt built in VersionResponseHandler; it
 * only dismisses the shared dialog.
 */
package cn.tellanor.client.utils;

import android.view.View;

class DismissClickListener
  implements android.view.View.OnClickListener
{
  final VersionResponseHandler handler;
  
  DismissClickListener(VersionResponseHandler responseHandler)
  {
    handler = responseHandler;
  }
  
  @Override
  public void onClick(View view)
  {
    handler.manager.updateDialog.dismiss();
  }
}
