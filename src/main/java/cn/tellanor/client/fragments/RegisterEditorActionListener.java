/*
 * Lets the keyboard's Done action submit RegisterFragment's account input, just as its register
 * button does.
 */
package cn.tellanor.client.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Submits the account when the keyboard's done action (6) is pressed.
 */
class RegisterEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterFragment fragment;

    RegisterEditorActionListener(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false even after submitting leaves the event unconsumed, so the editor's
        // default Done handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.fragment.submit();
        }
        return false;
    }
}
