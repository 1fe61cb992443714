package cn.tellanor.client.activities;

import cn.tellanor.client.entity.DeviceEntity;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.UserSession;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the device_list reply: on ret 0 the "devices" array fills the list, and the entry whose
 * id is this device's number (the device id of the login reply) is marked as the current device,
 * which UnbindClickListener refuses to unbind.
 */
class DeviceListCallback implements ResponseCallback {
    final DeviceListActivity activity;

    DeviceListCallback(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (response == null || "".equals(response) || "null".equals(response)) {
            new ErrorToaster(activity, 998);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int ret = json.getInt("ret");
            switch (ret) {
                case 0:
                    // A missing "devices" key throws JSONException and shows 997 instead of
                    // clearing the list.
                    List<DeviceEntity> list = com.alibaba.fastjson.JSON.parseArray(json.getJSONArray("devices").toString(), DeviceEntity.class);
                    activity.devices = list;
                    // The adapter gets the new list before the current index is set, so the index
                    // refers to this list.
                    activity.adapter.setmList(activity.devices);
                    int deviceNumber = UserSession.getInstance(activity).getDeviceNumber();
                    // Stays -1 when no entry matches this device's number, so then no row is
                    // marked as current.
                    int current = -1;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId() == deviceNumber) {
                            current = i;
                            // Only the first entry with a matching id is marked.
                            break;
                        }
                    }
                    activity.adapter.setmCurrentDevice(current);
                    break;
                default:
                    // Any nonzero ret shows the server's "msg".
                    new ErrorToaster(activity, ret, json.getString("msg"));
                    break;
            }
        } catch (JSONException e) {
            new ErrorToaster(activity, 997);
            e.printStackTrace();
        }
    }
}
