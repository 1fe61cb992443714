/*
 * Handles the reply to a phone verification request sent from VerifyCodeFragment. Ret 0 calls the
 * fragment's startCountdown, and any failure only shows an ErrorToaster.
 */
package cn.tellanor.client.fragments;

import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

// Called after phone verification request; on success starts countdown timer.
class PhoneVerifyCallback implements ResponseCallback {
    final VerifyCodeFragment fragment;

    PhoneVerifyCallback(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Logger.log("短信验证返回值 .." + response);
        // Unlike BindVerifyCallback, the failure paths here do not re-enable the submit button.
        if (response == null || "null".equals(response) || "".equals(response)) {
            new ErrorToaster(this.fragment.getActivity(), 998);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int ret = json.getInt("ret");
            switch (ret) {
                case 0:
                    this.fragment.startCountdown();
                    break;
                default:
                    // The server's msg is shown along with the nonzero ret.
                    new ErrorToaster(this.fragment.getActivity(), ret, json.getString("msg"));
                    break;
            }
        } catch (JSONException e) {
            new ErrorToaster(this.fragment.getActivity(), 997);
            e.printStackTrace();
        }
    }
}
