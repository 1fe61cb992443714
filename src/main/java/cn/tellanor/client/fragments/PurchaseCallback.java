/*
 * Handles the purchase reply for one save. When ret is 0, it shows a success toast and subtracts
 * the save's coin price from the bought-coin balance in UserSession. Otherwise it shows the
 * server's msg. A JSON error reports code 997 through ErrorToaster, and a null, empty or "null"
 * body reports 998.
 */
package cn.tellanor.client.fragments;

import android.widget.Toast;

import cn.tellanor.client.entity.GameSaveEntity;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.qipo10.R;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseCallback implements ResponseCallback
{
  PurchaseCallback(GameSaveMarketFragment fragment, GameSaveEntity entity)
  {
    this.fragment = fragment;
    this.entity =entity;
  }

  @Override
  public void onResponse(String arg0)
  {
     Logger.log("购买存档返回值 ==============>"+ arg0);    
    if ((arg0 != null) && (!"null".equals(arg0)) && (!"".equals(arg0)))
      try
      {
        JSONObject localJSONObject = new JSONObject(arg0);
        int ret = localJSONObject.getInt("ret");
        if (ret == 0)
        {
         ToastHelper.makeText(fragment.getActivity(), R.string.buy_success,
				Toast.LENGTH_LONG).show();
         // The whole price comes off bought coins only, and gift coins are unchanged. Example:
         // bought 10, gift 8 and price 6 leave bought at 4.
         fragment.userConfig.setBoughtCoin(fragment.userConfig.getBoughtCoin()-entity.getCoin());
     
        }
        else
        {
          String str2 = localJSONObject.getString("msg");
          ToastHelper.makeText(this.fragment.getActivity(), str2, ret)
			.show();
        }
      }
      catch (JSONException localJSONException)
      {
        new ErrorToaster(fragment.getActivity(),997);
        localJSONException.printStackTrace();
      }
    else
    {
      new ErrorToaster(fragment.getActivity(),998);
    }
  }
  /**
   * Both fields are set once in the constructor; the entity is kept so its price is known when the
   * reply arrives.
   */
  final GameSaveMarketFragment fragment;
  final GameSaveEntity entity;
}
