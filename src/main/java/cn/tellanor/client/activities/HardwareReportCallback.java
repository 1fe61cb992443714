/*
 * Callback for the hardware report that records a success in the user session, obtained with the
 * activity as context.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.UserSession;

import org.json.JSONObject;

/**
 * Marks the hardware info as reported when its report returns ret 0.
 */
class HardwareReportCallback implements ResponseCallback {
    final WelcomeBaseActivity activity;

    HardwareReportCallback(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A null or empty reply, or the literal "null", is skipped without an error.
        if (response != null && (! "null".equals(response)) && ! "".equals(response)) {

            try {
                JSONObject json = new JSONObject(response);
                int returnCode = json.getInt("ret");
                // Any other ret leaves the flag unchanged, and a parse error is only printed.
                if (returnCode == 0) {
                    UserSession.getInstance(activity).setHardwareReported(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
