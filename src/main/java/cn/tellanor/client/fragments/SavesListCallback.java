/*
 * Handles the serial_list reply for MySavesFragment. A nonempty serials array is parsed into the
 * fragment's saves and given to the adapter. An empty array triggers a serial_add request with a
 * fixed name for the same game, and its CreateSaveCallback reloads the list. Errors show an
 * ErrorToaster.
 */
package cn.tellanor.client.fragments;

import cn.tellanor.client.entity.SavesEntity;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Load saves response callback; if list is empty auto-creates a new save archive via CreateSaveCallback
 */
class SavesListCallback implements ResponseCallback {
    final MySavesFragment fragment;

    SavesListCallback(MySavesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Logger.log("存档返回值==>" + response);
        if (response == null || "".equals(response) || "null".equals(response)) {
            new ErrorToaster(this.fragment.getActivity(), 998);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int ret = json.getInt("ret");
            switch (ret) {
                case 0:
                    JSONArray array = json.getJSONArray("serials");
                    // The add request reuses the fragment's device id, token and gameId, so the
                    // new save is created for the same game whose list came back empty.
                    if (array.length() == 0) {
                        AjaxParams params = new AjaxParams();
                        params.put("a", "serial_add");
                        params.put("m", "Client");
                        params.put("deviceid", this.fragment.userHelper.getDeviceId());
                        params.put("logintoken", this.fragment.userHelper.getLoginToken());
                        params.put("gameid", this.fragment.gameId);
                        params.put("name", "我的存档");
                        new HttpRequestTask(this.fragment.getActivity(), ConStantUrl.getInstance(this.fragment.getActivity()).getApiUrl(), params, false, new CreateSaveCallback(this)).execute();
                        return;
                    }
                    // saves is replaced even if parsing yields an empty list. The adapter is
                    // updated only when there is at least one entry, so otherwise it keeps its
                    // previous rows.
                    this.fragment.saves = com.alibaba.fastjson.JSON.parseArray(array.toString(), SavesEntity.class);
                    if (this.fragment.saves != null && this.fragment.saves.size() > 0) {
                        this.fragment.adapter.setmList(this.fragment.saves);
                        return;
                    }
                    return;
                default:
                    // Unlike the other callbacks, a nonzero ret is shown here without the server's
                    // msg.
                    new ErrorToaster(this.fragment.getActivity(), ret);
                    return;
            }
        } catch (JSONException e) {
            new ErrorToaster(this.fragment.getActivity(), 997);
            e.printStackTrace();
        }
    }
}
