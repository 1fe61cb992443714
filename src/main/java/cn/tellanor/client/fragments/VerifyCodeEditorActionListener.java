/*
 * Calls VerifyCodeFragment.submitCode when the soft keyboard's done action fires on the code
 * field. It returns false, so the default handling still runs afterwards.
 */
package cn.tellanor.client.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Submits the verification code when the keyboard's done action (6) is pressed.
 */
class VerifyCodeEditorActionListener implements TextView.OnEditorActionListener {
    final VerifyCodeFragment fragment;

    VerifyCodeEditorActionListener(VerifyCodeFragment verifyCodeFragment) {
        this.fragment = verifyCodeFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action submits; other actions fall through without sending the code.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.fragment.submitCode();
        }
        // Returning false leaves the event to TextView, which hides the keyboard as part of its
        // default done handling.
        return false;
    }
}
