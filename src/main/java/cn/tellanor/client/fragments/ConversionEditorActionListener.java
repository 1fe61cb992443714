/*
 * Calls ConversionFragment.submitCard when the soft keyboard's done action fires on the card
 * field. It returns false, so the keyboard's default handling of the action still runs.
 */
package cn.tellanor.client.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Submits the card code when the keyboard's done action (6) is pressed.
 */
class ConversionEditorActionListener implements TextView.OnEditorActionListener {
    final ConversionFragment fragment;

    ConversionEditorActionListener(ConversionFragment conversionFragment) {
        this.fragment = conversionFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions, such as next, pass through without submitting.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.fragment.submitCard();
        }
        // Not consuming the event lets TextView apply its default done behaviour, which closes the
        // soft keyboard.
        return false;
    }
}
