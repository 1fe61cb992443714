/*
 * Reads ret with org.json and binds the serials array with fastjson. An empty reply shows 998,
 * unparsable JSON or a missing field shows 997, and a nonzero ret shows the server's msg under
 * that code.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.SavesEntity;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存档列表（serial_list）的返回：{"ret":0,"serials":[...]}。
 * 有存档序列时存入 saves，并把第一个序列的存档显示在 SaveLayout 中；
 * 没有序列时 saves 保持原样，界面不显示存档。
 */
class SaveListCallback implements ResponseCallback {
	final SaveActivity activity;

	SaveListCallback(SaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String result) {
		Logger.log("存档列表返回值==>" + result);
		if (result == null || "null".equals(result) || "".equals(result)) {
			new ErrorToaster(activity, 998);
		} else {
			try {
				JSONObject json = new JSONObject(result);
				int ret = json.getInt("ret");
				switch (ret) {
					case 0:
						List<SavesEntity> list = JSON.parseArray(json.getJSONArray("serials").toString(),
								SavesEntity.class);
						if (list.size() > 0) {
							activity.saves = list;
							// Only the first series is handed to saveLayout; any later series stay
							// in saves without being shown.
							activity.saveLayout.setSaves(list.get(0));
						}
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
