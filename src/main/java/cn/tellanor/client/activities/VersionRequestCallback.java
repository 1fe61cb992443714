/*
 * Parses the version-check reply for VersionActivity. An empty body, "null" or a nonzero ret each
 * end in an error toast; otherwise ver.current and ver.latest are read. Both descriptions are
 * stored in versionCache, keyed by version code as text, along with the latest download url under
 * app_url, and committed before any view changes. The latest ver is then compared with this app's
 * version code to choose between the two-column update layout with a focused update button and the
 * up-to-date label with the button hidden.
 */
package cn.tellanor.client.activities;

import android.text.Html;
import android.view.View;

import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.qipo10.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本页的 client_ver 返回：缓存各版本说明和下载地址；有新版本时并排显示当前与新版本，
 * 否则标出已是最新版本并隐藏更新按钮
 */
class VersionRequestCallback implements ResponseCallback {
	final VersionActivity activity;

	VersionRequestCallback(VersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// The literal text "null" is treated the same as an empty body.
		if (response == null || "null".equals(response) || "".equals(response)) {
			new ErrorToaster(activity, 998);
			return;
		}
		try {
			Logger.debug("版本返回值 ==>" + response);
			JSONObject object = new JSONObject(response);
			int ret = object.getInt("ret");
			if (ret != 0) {
				new ErrorToaster(activity, ret, object.getString("msg"));
				return;
			}
			JSONObject verObject = object.getJSONObject("ver");
			JSONObject currentObj = verObject.getJSONObject("current");
			JSONObject latestObj = verObject.getJSONObject("latest");
			// ver is an integer version code and is compared with AppUtils.getVersionCode, not
			// with a version name.
			int latestVer = latestObj.getInt("ver");
			String desc = latestObj.getString("desc");
			String currentDesc = currentObj.getString("desc");
			int versionCode = AppUtils.getVersionCode(activity);
			// Keys are version codes as text; for example, latest 12 and current 10 store under
			// "12" and "10".
			activity.versionCache.put("" + latestVer, desc);
			activity.versionCache.put("app_url", latestObj.getString("url"));
			activity.versionCache.put("" + versionCode, currentDesc);
			activity.versionCache.commit();

			// Example: latest 12 against installed 10 shows the update layout, while an equal or
			// lower code counts as up to date.
			if (latestVer > versionCode) {
				activity.newVersionName = latestObj.getString("name");
				activity.layout.setVisibility(View.GONE);
				activity.haveNewLayout.setVisibility(View.VISIBLE);
				activity.oldVersionTv.setText(String.format(activity.getString(R.string.current_version),
						AppUtils.getVersionName(activity)));
				// Descriptions are rendered as HTML through Html.fromHtml.
				activity.oldVersionDetailTv.setText(Html.fromHtml(currentDesc));
				activity.newVersionTv.setText(String.format(activity.getString(R.string.new_version_name),
						activity.newVersionName));
				activity.newVersionDetailTv.setText(Html.fromHtml(desc));
				activity.updateBtn.setVisibility(View.VISIBLE);
				activity.updateBtn.requestFocus();
			} else {
				activity.thisVersionFlagTv.setText(R.string.no_update);
				activity.updateBtn.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			// A missing key or wrong type anywhere in the reply lands here as error 997.
			new ErrorToaster(activity, 997);
			e.printStackTrace();
		}
	}
}
