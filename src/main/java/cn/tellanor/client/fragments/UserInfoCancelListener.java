package cn.tellanor.client.fragments;

import android.view.View;

import cn.tellanor.client.utils.TellanorAlertDialog;

/**
 * Cancel listener on the dialog shown when the user info cannot be fetched; dismisses dialog and finishes the host Activity.
 */
class UserInfoCancelListener implements View.OnClickListener {
    /**
     * This is the dialog this button belongs to; it is dismissed before the Activity finishes, so
     * it never outlives its window.
     */
    final TellanorAlertDialog dialog;
    final VerifyCodeFragment fragment;

    UserInfoCancelListener(VerifyCodeFragment verifyCodeFragment, TellanorAlertDialog tellanorAlertDialog) {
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
