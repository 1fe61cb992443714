/*
 * Handles the server's reply when a saved region is verified. A usable region with status 1 is
 * written back to the database, its GSM address, port and id go into the user session, and a
 * latency test starts on a new thread. Any other valid reply sends the user to server selection.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.DatabaseHelper;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class ServerVerifyCallback implements ResponseCallback {
    final WelcomeBaseActivity activity;
    final ServerEntity serverEntity;

    ServerVerifyCallback(WelcomeBaseActivity activity, ServerEntity serverEntity) {
        this.activity = activity;
        this.serverEntity = serverEntity;
    }

    @Override
    public void onResponse(String response) {
        Logger.log("验证服务器返回值.." + response);
        // A null or empty body, or the literal "null", raises error toast 998, and JSON that does
        // not parse raises 997.
        if (response != null && ! "".equals(response) && ! "null".equals(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    ServerEntity entity =
                            JSON.parseObject(jsonObject.getJSONObject("region").toString(), ServerEntity.class);
                    // Only status 1 counts as usable; any other status, like a non-zero ret,
                    // reopens server selection.
                    if (entity.getStatus() == 1) {
                        Logger.log("更新服务器选区信息");
                        // The row is matched by the id of the entity this callback was built with,
                        // not by the id in the reply.
                        DatabaseHelper.getInstance(activity).update(entity, "id='" + serverEntity.getId() + "'");
                        activity.userSession.setGsmIp(entity.getGsm_addr());
                        // The address and the port are stored apart, for the GSM request.
                        activity.userSession.setGsmPort(entity.getGsm_port());
                        activity.userSession.setServerId(entity.getId());
                        // SpeedTestRunnable reads its address and port from this refreshed entity.
                        new Thread(new SpeedTestRunnable(this, entity)).start();
                    } else {
                        activity.showServerSelect();

                    }
                } else {
                    activity.showServerSelect();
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
