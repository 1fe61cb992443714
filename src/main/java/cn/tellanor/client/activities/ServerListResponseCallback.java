/*
 * Handles the reply to the region-list request. An empty body, the text "null" or a nonzero ret
 * each end in an error toast; otherwise the "regions" array is parsed with fastjson into
 * ServerEntity objects. Each entity is saved through the shared FinalDb, and then the whole list
 * goes to SelectServerActivity.showServers. A body that is not valid JSON, or that lacks ret or
 * regions, raises JSONException and shows error 997.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.DatabaseHelper;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;

import com.alibaba.fastjson.JSON;

import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选区列表的返回（"regions" 数组）：新的选区存入本地数据库（按 id，已有的不重复存），再显示出来
 */
class ServerListResponseCallback implements ResponseCallback {
	/**
	 * Screen that receives both the error toasts and the parsed list.
	 */
	final SelectServerActivity activity;

	ServerListResponseCallback(SelectServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		Logger.log("选区列表返回值.." + response);
		// The literal text "null" is treated the same as an empty body.
		if (response == null || "".equals(response) || "null".equals(response)) {
			new ErrorToaster(activity, 998);
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			int ret = jsonObject.getInt("ret");
			if (ret != 0) {
				new ErrorToaster(activity, ret, jsonObject.getString("msg"));
				return;
			}
			List<ServerEntity> servers = JSON.parseArray(jsonObject.getJSONArray("regions").toString(),
					ServerEntity.class);
			FinalDb db = DatabaseHelper.getInstance(activity);
			for (ServerEntity server : servers) {
				// id 是主键，已存过的选区插入不进去
				db.save(server);
			}
			// The full parsed list is shown, including entries that were already stored before.
			activity.showServers(servers);
		} catch (JSONException e) {
			new ErrorToaster(activity, 997);
			e.printStackTrace();
		}
	}
}
