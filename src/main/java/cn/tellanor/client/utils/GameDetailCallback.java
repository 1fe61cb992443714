/*
 * Handles the game_info reply requested by ClientHelper.fetchGameInfo. On ret 0 it parses the game
 * object with fastjson into the static GameDetailActivity.gameDetail. It then fills and shows the
 * shared ClientHelper.dialog with the game's coin price and the user's total coins, with start and
 * cancel listeners that hold this callback. Other ret values, empty replies and JSON errors go to
 * ErrorToaster with the server code, 998 or 997.
 */
package cn.tellanor.client.utils;

import android.app.Activity;

import cn.tellanor.client.activities.GameDetailActivity;
import cn.tellanor.client.entity.GameDetailEntity;
import cn.tellanor.qipo10.R;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

final class GameDetailCallback implements ResponseCallback {

    final Activity activity;
   /**
    * Passed on to GameStartClickListener, which asks it to prepare the game.
    */
   final GsAllocator gsAllocator;
    GameDetailCallback(Activity activity, GsAllocator gsAllocator) {

        this.activity = activity;
       this.gsAllocator = gsAllocator;
    }

    @Override
    public void onResponse(String msg) {
        Logger.log("街机游戏详细返回值 ..." + msg);
        if (msg == null || "null".equals(msg) || "".equals(msg)) {
            new ErrorToaster(activity, 998);
            return;
        }
        try {
            JSONObject jobj = new JSONObject(msg);
            int retValue = jobj.getInt("ret");
            switch (retValue) {
                case 0:
                    // Stored statically so GameStartClickListener can read it after the click; a
                    // later reply overwrites it.
                    GameDetailActivity.gameDetail = JSON.parseObject(jobj.getJSONObject("game").toString(), GameDetailEntity.class);

                    //弹出提示框
                    ClientHelper.dialog.showTwoButtonsWithTitle(activity.getString(R.string.arache_dialog_title), String.format(activity.getString(R.string.arache_dialog_tips), GameDetailActivity.gameDetail.getCoin(), UserSession.getInstance(activity).getBoughtCoin() + UserSession.getInstance(activity).getGiftCoin()),
                            new GameStartClickListener(this), activity.getString(R.string.startgame), new GameCancelClickListener(this), activity.getString(R.string.dialog_cancel));
                    // Relies on fetchGameInfo having created ClientHelper.dialog for this
                    // activity. The balance shown is bought plus gift coins, so 30 + 20 shows 50.
                    ClientHelper.dialog.show();

                    break;
                default:
                    new ErrorToaster(activity, retValue, jobj.getString("msg"));
                    break;
            }
        } catch (JSONException e) {
            new ErrorToaster(activity, 997);
            e.printStackTrace();
        }

    }
}
