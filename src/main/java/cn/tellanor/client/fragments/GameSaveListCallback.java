/*
 * Handles the gamesave_sale_list reply for GameSaveMarketFragment. When ret is 0, it parses the
 * gamesaves array into GameSaveEntity objects. It stores them in the fragment's gameSaves and
 * gives the same list to the adapter, so list positions match gameSaves indices in onItemClick. A
 * non-zero ret shows the server msg through ErrorToaster. A JSON error uses code 997, and a null,
 * empty or "null" body uses 998.
 */
package cn.tellanor.client.fragments;

import cn.tellanor.client.entity.GameSaveEntity;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GameSaveListCallback implements ResponseCallback {
    final GameSaveMarketFragment fragment;

    GameSaveListCallback(GameSaveMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if ((response != null) && (!"".equals(response)) && (!"null".equals(response)))
            try {
                JSONObject json = new JSONObject(response);
                int ret = json.getInt("ret");
                if (ret == 0) {
                    JSONArray array = json
                            .getJSONArray("gamesaves");
                    // The array is turned back into text for fastjson, and the result replaces the
                    // fragment's list rather than adding to it.
                    this.fragment.gameSaves = com.alibaba.fastjson.JSON.parseArray(array.toString(),
                            GameSaveEntity.class);
                    this.fragment.bgsAdapter.setmData(this.fragment.gameSaves);
                } else {
                    new ErrorToaster(this.fragment.getActivity(), ret, json.getString("msg"));
                }
            } catch (JSONException e) {
                new ErrorToaster(this.fragment.getActivity(), 997);
                e.printStackTrace();
            }
        else
            new ErrorToaster(this.fragment.getActivity(), 998);
    }
}
