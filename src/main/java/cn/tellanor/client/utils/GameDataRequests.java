/*
 * Performs three blocking GET requests against the API URL and turns each JSON reply into a list
 * of entities. Each request is named by its action parameter and carries the device id and login
 * token from UserSession. Results go to RequestCallback under a key: 0 for recommendations, 1 for
 * categories, 2 for played games. A missing body reports 998 and a parse failure reports 997. A
 * non-zero ret is shown through ErrorToaster instead. Every path except success returns null.
 */
package cn.tellanor.client.utils;

import android.content.Context;

import cn.tellanor.client.entity.CategoryEntity;
import cn.tellanor.client.entity.PlayedEntity;
import cn.tellanor.client.entity.RecommendEntity;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import com.alibaba.fastjson.JSON;

public class GameDataRequests {

  /**
   * On ret 0 this calls onSuccess(0) and then returns the parsed recommends array; otherwise it
   * returns null.
   */
  public static List<RecommendEntity> fetchRecommendList(Context context, RequestCallback callback) {
    UserSession session = UserSession.getInstance(context);
    AjaxParams params = new AjaxParams();
    params.put("m", "Client");
    params.put("a", "recommend_list");
    params.put("deviceid", session.getDeviceId());
    params.put("logintoken", session.getLoginToken());
    String result =
        (String)new FinalHttp().getSync(ConStantUrl.getInstance(context).getApiUrl(), params);
    // Only the base URL is logged so the login token stays out of the log
    Logger.log("推荐URL=》" + ConStantUrl.getInstance(context).getApiUrl());
    // A missing body and the literal text null both count as no response, reported as code 998.
    if (result == null || "null".equals(result)) {
      callback.onFailure(0, 998);
    } else {
      try {
        JSONObject jsonObject = new JSONObject(result);
        int resultcode = jsonObject.getInt("ret");
        // Any ret other than 0 shows the server's msg through ErrorToaster and falls through to
        // return null without calling the callback.
        switch (resultcode) {
          case 0:
            callback.onSuccess(0);
            return JSON.parseArray(jsonObject.getJSONArray("recommends").toString(), RecommendEntity.class);
          default:
            new ErrorToaster(context, resultcode, jsonObject.getString("msg"));
            break;
        }
      } catch (Exception e) {
        callback.onFailure(0, 997);
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Same flow as fetchRecommendList, with key 2 and the games array; the raw reply body is logged.
   */
  public static List<PlayedEntity> fetchPlayedGames(Context context, RequestCallback callback) {
    UserSession session = UserSession.getInstance(context);
    AjaxParams params = new AjaxParams();
    params.put("m", "Client");
    params.put("a", "played_games");
    params.put("deviceid", session.getDeviceId());
    params.put("logintoken", session.getLoginToken());
    String result =
        (String)new FinalHttp().getSync(ConStantUrl.getInstance(context).getApiUrl(), params);
    Logger.log("玩过的返回值 ==>" + result);
    if (result == null || "null".equals(result)) {
      callback.onFailure(2, 998);
    } else {
      try {
        JSONObject jsonObject = new JSONObject(result);
        int resultCode = jsonObject.getInt("ret");
        switch (resultCode) {
          case 0:
            callback.onSuccess(2);
            return JSON.parseArray(jsonObject.getJSONArray("games").toString(),
                PlayedEntity.class);

          default:
            new ErrorToaster(context, resultCode, jsonObject.getString("msg"));
            break;
        }
      } catch (Exception e) {
        callback.onFailure(2, 997);
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Same flow as the other requests, with key 1, but on success the category array is also cached
   * in UserSession.
   */
  public static List<CategoryEntity> fetchCategories(Context context, RequestCallback callback) {
    UserSession session = UserSession.getInstance(context);
    AjaxParams params = new AjaxParams();
    params.put("m", "Client");
    params.put("a", "gamecat_list");
    params.put("deviceid", session.getDeviceId());
    params.put("logintoken", session.getLoginToken());
    String result =
        (String)new FinalHttp().getSync(ConStantUrl.getInstance(context).getApiUrl(), params);
    // Only the base URL is logged so the login token stays out of the log
    Logger.log("URL==>" + ConStantUrl.getInstance(context).getApiUrl());
    if (result == null || "null".equals(result)) {
      callback.onFailure(1, 998);
    } else {
      try {
        JSONObject jsonObject = new JSONObject(result);
        int resultcode = jsonObject.getInt("ret");
        switch (resultcode) {
          case 0:
            // The same raw array text is cached through saveCategories and parsed, so the cache
            // holds exactly what the server sent. No onSuccess call is made here; the returned
            // list is the only success signal.
            String mlist = jsonObject.getJSONArray("categories").toString();
            session.saveCategories(mlist);
            return JSON.parseArray(mlist, CategoryEntity.class);
          default:
            new ErrorToaster(context, resultcode, jsonObject.getString("msg"));
            break;
        }
      } catch (Exception e) {
        callback.onFailure(1, 997);
        e.printStackTrace();
      }
    }
    return null;
  }
}
