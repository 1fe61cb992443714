package cn.tellanor.client.fragments;

import android.view.View;

/**
 * OK of the login-result message dialog shown after a bind; like the start screen's message
 * dialog it closes the host Activity, which also takes the dialog down with it.
 */
class ResultDialogOkListener implements View.OnClickListener {
    final VerifyCodeFragment fragment;

    ResultDialogOkListener(VerifyCodeFragment verifyCodeFragment) {
        this.fragment = verifyCodeFragment;
    }

    @Override
    public void onClick(View v) {
        // Only the Activity is finished; the dialog goes away with its window, so it is not
        // dismissed here.
        this.fragment.getActivity().finish();
    }
}
