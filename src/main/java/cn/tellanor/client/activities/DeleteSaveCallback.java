/*
 * Handles the reply to a save deletion. An empty reply shows error 998. Unparsable JSON or a
 * missing ret or msg field ends in 997. A nonzero ret shows the server's msg under that code. ret
 * 0 calls loadSerials, so the list is fetched again from the server instead of being edited
 * locally.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除存档（save_del）的返回：成功后重新加载存档列表。
 */
class DeleteSaveCallback implements ResponseCallback {
	final SaveActivity activity;

	DeleteSaveCallback(SaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String result) {
		Logger.log("删除存档返回值==>" + result);
		if (result == null || "null".equals(result) || "".equals(result)) {
			new ErrorToaster(activity, 998);
		} else {
			try {
				JSONObject json = new JSONObject(result);
				int ret = json.getInt("ret");
				if (ret == 0) {
					activity.loadSerials();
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
