/*
 * Handles the game detail reply. On ret 0 it parses the game object with fastjson into the static
 * GameDetailActivity.gameDetail, which the purchase, picture and save listeners read, and then
 * calls bindGameData.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.GameDetailEntity;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.ResponseCallback;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class GameDetailResponseCallback implements ResponseCallback {
    final GameDetailActivity activity;

    GameDetailResponseCallback(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        // Null, the text null or an empty body shows error 998; malformed JSON or a missing ret,
        // game or msg field shows 997.
        if (result == null || "null".equals(result) || "".equals(result)) {
            new ErrorToaster(activity, 998);
        } else {
            try {
                JSONObject json = new JSONObject(result);

                int ret = json.getInt("ret");
                switch (ret) {
                    case 0:
                        JSONObject jsonGame = json.getJSONObject("game");
                        // gameDetail is replaced before bindGameData runs, so binding sees the new
                        // entity.
                        GameDetailActivity.gameDetail = JSON.parseObject(jsonGame.toString(), GameDetailEntity.class);

                        activity.bindGameData();

                        break;
                    default:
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
