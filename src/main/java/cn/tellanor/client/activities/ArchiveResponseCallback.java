/*
 * Handles the server reply to a request for the player's last save and decides whether the game
 * may start. The reply must be JSON with an integer ret. When ret is 0 it carries a serial object
 * whose ids are written into the static GameActivity.m_GameInfo before checkAndStart(1,
 * playAfterLoad) is called. Other codes and unreadable replies only show errors. playAfterLoad is
 * passed through unchanged from the constructor.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.SerialEntity;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.TellanorAlertDialog;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.qipo10.R;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class ArchiveResponseCallback implements ResponseCallback {
    final GameDetailActivity activity;
    final boolean playAfterLoad;

    ArchiveResponseCallback(GameDetailActivity activity, boolean playAfterLoad) {
        this.activity = activity;
        this.playAfterLoad = playAfterLoad;
    }

    @Override
    public void onResponse(String result) {
        Logger.log("存档返回值==>" + result);
        // A missing body, the literal text null or an empty string all count as no reply and show
        // error 998.
        if (result == null || "null".equals(result) || "".equals(result)) {
            new ErrorToaster(activity, 998);
        } else {
            try {
                JSONObject json = new JSONObject(result);

                int ret = json.getInt("ret");
                switch (ret) {
                    case 0:
                        JSONObject serial = json.getJSONObject("serial");
                        // serial_id is set from the serial first; the usable-save branch below
                        // replaces it with the save's own serial id.
                        GameActivity.m_GameInfo.serial_id = serial.getInt("id");
                        GameActivity.m_GameInfo.login_token = activity.userSettings.getLoginToken();
                        SerialEntity entity = JSON.parseObject(serial.toString(), SerialEntity.class);
                        if (entity.getSave() == null) {
                            Logger.log("有存档序列无存档" + playAfterLoad);
                            // -1 is written here because the serial holds no save object, and the
                            // game still starts.
                            GameActivity.m_GameInfo.save_id = -1;
                            activity.checkAndStart(1, playAfterLoad);
                        } else {
                            // A save counts as unfinished only when upload_time is 0 and the md5
                            // is exactly the empty string; a null md5 fails this equals check and
                            // falls through to the usable branch. In the unfinished case only the
                            // alert is shown and no game starts.
                            if (entity.getSave().getUpload_time() == 0 && "".equals(entity.getSave().getCompressed_md5())) {
                                Logger.log("存档未上传完，给用户提示");
                                final TellanorAlertDialog dlg = new TellanorAlertDialog(activity);
                                dlg.showOneButton(activity.getString(R.string.save_unuse),
                                        new DismissDialogClickListener(this, dlg), activity.getString(R.string.ok));
                                dlg.show();
                            } else {

                                Logger.log("存档可用");
                                GameActivity.m_GameInfo.save_id = entity.getSave().getId();
                                GameActivity.m_GameInfo.serial_id = entity.getSave().getSerial_id();
                                activity.checkAndStart(1, playAfterLoad);
                            }
                        }

                        break;
                    default:
                        // A missing msg field throws JSONException, which lands in the catch and
                        // shows 997 instead.
                        new ErrorToaster(activity, ret, json.getString("msg"));
                        break;
                }

            } catch (JSONException e) {
                new ErrorToaster(activity, 997);
                e.printStackTrace();
            }
        }
    }
}
