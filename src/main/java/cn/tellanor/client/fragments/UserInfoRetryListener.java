package cn.tellanor.client.fragments;

import android.view.View;

import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.TellanorAlertDialog;

/**
 * Retry listener on the dialog shown when the user info cannot be fetched; dismisses dialog and runs device login again.
 */
class UserInfoRetryListener implements View.OnClickListener {
    final TellanorAlertDialog dialog;
    final VerifyCodeFragment fragment;

    UserInfoRetryListener(VerifyCodeFragment verifyCodeFragment, TellanorAlertDialog tellanorAlertDialog) {
        this.fragment = verifyCodeFragment;
        this.dialog = tellanorAlertDialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first keeps the dialog from staying on screen while device login runs with
        // the current session token.
        this.dialog.dismiss();
        // The token is read from the session at click time, so a token saved since the dialog
        // opened is the one used for the retry.
        ClientHelper.deviceLogin(this.fragment.getActivity(), this.fragment, this.fragment.session.getLoginToken(), false);
    }
}
