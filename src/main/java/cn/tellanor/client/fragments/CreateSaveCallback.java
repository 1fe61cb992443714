/*
 * Handles the reply to the serial_add request that SavesListCallback sends when a game has no
 * saves. On ret 0 it calls MySavesFragment.loadSaves again, so the list is fetched afresh from the
 * server; errors only show a toast.
 */
package cn.tellanor.client.fragments;

import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create new save archive response callback; on success reloads the save list
 */
class CreateSaveCallback implements ResponseCallback {
    /**
     * Reaches the owning MySavesFragment through parent.fragment.
     */
    final SavesListCallback parent;

    CreateSaveCallback(SavesListCallback savesListCallback) {
        this.parent = savesListCallback;
    }

    @Override
    public void onResponse(String response) {
        Logger.log("新建存档序列返回值 ===>" + response);
        if (response == null || "".equals(response) || "null".equals(response)) {
            new ErrorToaster(this.parent.fragment.getActivity(), 998);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int ret = json.getInt("ret");
            switch (ret) {
                case 0:
                    this.parent.fragment.loadSaves();
                    break;
                default:
                    // A nonzero ret shows the server's msg, and no reload follows a failure.
                    new ErrorToaster(this.parent.fragment.getActivity(), ret, json.getString("msg"));
                    break;
            }
        } catch (JSONException e) {
            new ErrorToaster(this.parent.fragment.getActivity(), 997);
            e.printStackTrace();
        }
    }
}
