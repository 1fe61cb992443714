/*
 * Handles the reply to RegisterFragment's verification-code request. On ret 0 it tells
 * RegisterActivity to open the second step, passing the phone flag and account captured when the
 * request was sent. Failures only show an ErrorToaster.
 */
package cn.tellanor.client.fragments;

import cn.tellanor.client.activities.RegisterActivity;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeCallback implements ResponseCallback {
    final RegisterFragment fragment;
    /**
     * The account as validated in submit, with spaces already removed.
     */
    final String account;
    final boolean isPhone;

    SendCodeCallback(RegisterFragment registerFragment, boolean isPhone, String account) {
        this.fragment = registerFragment;
        this.isPhone = isPhone;
        this.account = account;
    }

    @Override
    public void onResponse(String response) {
        Logger.log("获取验证码返回值  .." + response);
        if (response == null || "null".equals(response) || "".equals(response)) {
            new ErrorToaster(this.fragment.getActivity(), 998);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int ret = json.getInt("ret");
            switch (ret) {
                // Assumes the fragment is hosted by RegisterActivity; any other host makes the
                // cast throw ClassCastException, which the JSONException handler does not catch.
                case 0:
                    ((RegisterActivity) this.fragment.getActivity()).goToSecondStep(this.isPhone, this.account);
                    break;
                default:
                    new ErrorToaster(this.fragment.getActivity(), ret, json.getString("msg"));
                    break;
            }
        } catch (JSONException e) {
            new ErrorToaster(this.fragment.getActivity(), 997);
            e.printStackTrace();
        }
    }
}
