/*
 * Handles the server's reply to a bind request made from VerifyCodeFragment, reading that
 * fragment's session, type and submit button. A reply with ret 0 shows a success toast and hands
 * off to ClientHelper.deviceLogin. Every other outcome (an empty reply, a nonzero ret or
 * unparseable JSON) re-enables submit and shows an ErrorToaster.
 */
package cn.tellanor.client.fragments;

import android.widget.Toast;

import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.qipo10.R;

import org.json.JSONException;
import org.json.JSONObject;

// Called after bind attempt; on success chains device login, on failure exposes retry.
class BindVerifyCallback implements ResponseCallback {
    final VerifyCodeFragment fragment;

    BindVerifyCallback(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Logger.log("验证码返回值 =>" + response);
        // The literal string "null" counts as an empty reply, and all three cases share error code
        // 998; a parse failure below uses 997 instead.
        if (response == null || "null".equals(response) || "".equals(response)) {
            this.fragment.submitButton.setEnabled(true);
            new ErrorToaster(this.fragment.getActivity(), 998);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int ret = json.getInt("ret");
            switch (ret) {
                case 0:
                    ToastHelper.makeText(this.fragment.getActivity(), R.string.bind_success, Toast.LENGTH_LONG).show();
                    String token = this.fragment.session.getLoginToken();
                    // Type 3 logs in with an empty token rather than the session's. Submit is not
                    // re-enabled on this path.
                    ClientHelper.deviceLogin(this.fragment.getActivity(), this.fragment, 3 == this.fragment.type ? "" : token, false);
                    break;
                default:
                    this.fragment.submitButton.setEnabled(true);
                    new ErrorToaster(this.fragment.getActivity(), ret, json.getString("msg"));
                    break;
            }
        } catch (JSONException e) {
            this.fragment.submitButton.setEnabled(true);
            new ErrorToaster(this.fragment.getActivity(), 997);
            e.printStackTrace();
        }
    }
}
