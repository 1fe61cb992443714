/*
 * Parses the pack detail reply. ret 0 turns the pack object into a PackageItemEntity and then
 * calls updateView, so the view is redrawn only after packageItem is replaced. Any other ret shows
 * the server's msg under that code. Errors from org.json, such as a missing ret, pack or msg, end
 * in the 997 toast.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.PackageItemEntity;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏包详情（game_pack）的返回：{"ret":0,"pack":{...}} 解析到 packageItem 后刷新界面。
 */
class PackageInfoCallback implements ResponseCallback {
	final PackageActivity activity;

	PackageInfoCallback(PackageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String result) {
		Logger.log("游戏包返回值==>" + result);
		// 没有返回（null、"null"、空串）按 998 提示
		if (result == null || "null".equals(result) || "".equals(result)) {
			new ErrorToaster(activity, 998);
		} else {
			try {
				JSONObject json = new JSONObject(result);
				int ret = json.getInt("ret");
				switch (ret) {
					case 0:
						JSONObject pack = json.getJSONObject("pack");
						// The pack goes back to text so fastjson can bind it to the entity by
						// field name, since org.json only offers a generic JSONObject.
						activity.packageItem = JSON.parseObject(pack.toString(), PackageItemEntity.class);
						activity.updateView();
						break;
					default:
						new ErrorToaster(activity, ret, json.getString("msg"));
						break;
				}
			} catch (JSONException e) {
				// 解析失败按 997 提示
				new ErrorToaster(activity, 997);
				e.printStackTrace();
			}
		}
	}
}
