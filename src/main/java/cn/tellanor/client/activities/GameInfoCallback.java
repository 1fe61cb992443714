/*
 * Callback that fills the game name and online player labels from a game info reply whose ret is
 * 0.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.qipo10.R;

import org.json.JSONObject;

class GameInfoCallback implements ResponseCallback {
    final GameActivity activity;

    GameInfoCallback (GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int ret = jsonObject.getInt("ret");
            // Any other ret value leaves both labels untouched.
            if (ret == 0) {
                String gameName = jsonObject.getString("name");
                String onlinePlayer = jsonObject.getString("online_player");
                activity.mGameNameTv.setText(activity.getString(R.string.game_name) + gameName);
                activity.mGameOnlineNumTv.setText(activity.getString(R.string.online_number) + onlinePlayer);
            }
        } catch (Exception e) {
            // Any exception, such as an unparsable reply or a missing key, is printed, and the
            // labels stay as they were.
            e.printStackTrace();
        }

    }
}
