/*
 * Handles the purchase reply. An empty reply shows 998, a parse error shows 997, and a nonzero ret
 * shows the server's msg. On ret 0 it shows a toast, lowers the cached bought-coin balance by the
 * pack's coin price, and reloads the pack.
 */
package cn.tellanor.client.activities;

import android.widget.Toast;

import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.qipo10.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买游戏包（purchase）的返回：成功时提示、扣除本地的游戏币，再重新加载游戏包。
 */
class PurchaseResultCallback implements ResponseCallback {
	final PackageActivity activity;

	PurchaseResultCallback(PackageActivity pa) {
		activity = pa;
	}

	@Override
	public void onResponse(String result) {
		Logger.log("购买游戏包返回值==>" + result);
		if (result == null || "null".equals(result) || "".equals(result)) {
			new ErrorToaster(activity, 998);
		} else {
			try {
				JSONObject json = new JSONObject(result);
				int ret = json.getInt("ret");
				// The new balance comes from packageItem, not from the reply, so packageItem must
				// still be the purchased pack when this runs; for example 50 bought coins and a
				// 30-coin pack leave 20, and gift coins are untouched.
				if (ret == 0) {
					ToastHelper.makeText(activity, R.string.buy_success, Toast.LENGTH_LONG).show();
					// 与购买游戏相同：本地只从购买的币里扣掉价格
					activity.userInfo.setBoughtCoin(activity.userInfo.getBoughtCoin()
							- activity.packageItem.getChargepoints().getCoin());
					// 重新加载，界面显示已购买的状态
					activity.loadPackage();
				} else {
					new ErrorToaster(activity, ret, json.getString("msg"));
				}
			} catch (JSONException e) {
				new ErrorToaster(activity, 997);
				e.printStackTrace();
			}
		}
	}
}
