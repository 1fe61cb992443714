/*
 * Handles the server reply to a game purchase. On ret 0 it confirms the buy, deducts the price
 * locally, reports it to Umeng analytics and reloads the game info; other results show the
 * server's msg text.
 */
package cn.tellanor.client.activities;

import android.widget.Toast;

import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.qipo10.R;

import com.umeng.analytics.game.UmengAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

class BuyResponseCallback implements ResponseCallback {
    final GameDetailActivity activity;

    BuyResponseCallback(GameDetailActivity gda) {
        activity = gda;
    }

    @Override
    public void onResponse(String result) {
        // Null, the text null or an empty body shows error 998; unparseable JSON or a missing
        // field shows 997.
        if (result == null || "null".equals(result) || "".equals(result)) {
            new ErrorToaster(activity, 998);
        } else {
            try {
                JSONObject json = new JSONObject(result);

                int ret = json.getInt("ret");
                if (ret == 0) {
                    ToastHelper.makeText(activity, R.string.buy_success, Toast.LENGTH_LONG).show();
                    // The balance is reduced on the client by the coin price from the static
                    // gameDetail; a balance of 50 and a price of 20 leaves 30.
                    activity.userSettings.setBoughtCoin(activity.userSettings.getBoughtCoin() - GameDetailActivity.gameDetail.getChargepoints().getCoin());
                    // The analytics event records one unit bought at that coin price.
                    UmengAnalytics.buy(GameDetailActivity.gameDetail.getGame_name(), 1, GameDetailActivity.gameDetail.getChargepoints().getCoin());
                    activity.loadGameInfo();

                } else {
                    ToastHelper.makeText(activity, json.getString("msg"), ret).show();
                }

            } catch (JSONException e) {
                new ErrorToaster(activity, 997);
                e.printStackTrace();
            }
        }
    }
}
