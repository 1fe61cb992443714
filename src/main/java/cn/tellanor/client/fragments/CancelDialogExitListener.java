package cn.tellanor.client.fragments;

import android.view.View;

import cn.tellanor.client.utils.TellanorAlertDialog;

/**
 * Exit listener on the cancel-bind dialog; dismisses dialog and finishes the host Activity.
 */
class CancelDialogExitListener implements View.OnClickListener {
    final TellanorAlertDialog dialog;
    final VerifyCodeFragment fragment;

    CancelDialogExitListener(VerifyCodeFragment verifyCodeFragment, TellanorAlertDialog tellanorAlertDialog) {
        this.fragment = verifyCodeFragment;
        this.dialog = tellanorAlertDialog;
    }

    @Override
    public void onClick(View v) {
        // Finishing the host Activity also tears down the fragment, so nothing else runs after
        // this.
        this.dialog.dismiss();
        this.fragment.getActivity().finish();
    }
}
