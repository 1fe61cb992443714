/*
 * Handles the server reply to a device unbind request: on ret 0 it confirms with a toast and drops
 * the selected device from the list the adapter shows, and otherwise it shows the server's error.
 */
package cn.tellanor.client.activities;

import android.widget.Toast;

import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.qipo10.R;

import org.json.JSONException;
import org.json.JSONObject;

class UnbindCallback implements ResponseCallback {
    final DeviceListActivity activity;

    UnbindCallback(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A null or empty body shows error toast 998.
        if (response != null && ! "".equals(response) && ! "".equals(response)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                int ret = jsonObject.getInt("ret");

                switch (ret) {
                    case 0:
                        ToastHelper.makeText(activity, R.string.unbind_success, Toast.LENGTH_LONG).show();
                        activity.devices.remove(activity.selectedIndex);
                        // The list is handed back to the adapter after the removal, so the view
                        // matches it.
                        activity.adapter.setmList(activity.devices);
                        break;
                    default:
                        // A reply without "msg" makes getString throw, which leads to the 997
                        // branch below.
                        new ErrorToaster(activity, ret, jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                new ErrorToaster(activity, 997);
                e.printStackTrace();
            }
        } else {
            new ErrorToaster(activity, 998);
        }
    }
}
