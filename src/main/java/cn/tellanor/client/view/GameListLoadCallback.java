/*
 * Handles the reply to a game-list request, filling the page's adapter on success and showing an
 * error toast otherwise. Code 998 covers a missing or empty reply, code 997 covers a reply that
 * cannot be parsed, and any other server ret is shown with the server's msg.
 */
package cn.tellanor.client.view;

import cn.tellanor.client.entity.GameEntity;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of game_list / mygames: {"ret":0,"games":[...]} fills the page's game adapter.
 */
class GameListLoadCallback implements ResponseCallback {
  final GameListGallery gallery;

  GameListLoadCallback(GameListGallery gallery) {
    this.gallery = gallery;
  }

  @Override
  public void onResponse(String result) {
    Logger.log("游戏列表返回值==>" + result);
    // HttpRequestTask passes null on failure; a literal "null" body or an empty body is treated
    // the same way.
    if (result == null || "null".equals(result) || "".equals(result)) {
      new ErrorToaster(gallery.mContext, 998);
    } else {
      try {
        JSONObject json = new JSONObject(result);
        int ret = json.getInt("ret");
        switch (ret) {
          case 0:
            // Replaces the adapter's whole data set with the parsed games array, using fastjson to
            // map each element to a GameEntity.
            gallery.mGameListAdapter.setmData(
                JSON.parseArray(json.getJSONArray("games").toString(), GameEntity.class));
            break;
          default:
            // Any non-zero ret shows the server's msg; if msg is absent, getString throws and the
            // reply falls through to 997.
            new ErrorToaster(gallery.mContext, ret, json.getString("msg"));
            break;
        }
      } catch (JSONException e) {
        // This catch covers malformed JSON and a missing ret or games field.
        new ErrorToaster(gallery.mContext, 997);
        e.printStackTrace();
      }
    }
  }
}
