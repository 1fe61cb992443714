package cn.tellanor.client.fragments;

import cn.tellanor.qipo10.R;

/**
 * Countdown callback that ticks down remaining seconds and updates the re-verify button UI.
 */
class CountdownRunnable implements Runnable {
    final VerifyCountdownHost countdownHost;

    CountdownRunnable(VerifyCountdownHost countdownHost) {
        this.countdownHost = countdownHost;
    }

    @Override
    public void run() {
        // While seconds remain, each run takes one off and refreshes the tip text. At zero the
        // count stops and the buttons are restored.
        if (this.countdownHost.fragment.remainingSeconds != 0) {
            this.countdownHost.fragment.remainingSeconds--;
            // The count still drops after the fragment is detached, but views and getString are
            // used only while it is added.
            if (this.countdownHost.fragment.isAdded()) {
                this.countdownHost.fragment.verifyTipsTextView.setText(String.format(this.countdownHost.fragment.getString(R.string.verify_tips), Integer.valueOf(this.countdownHost.fragment.remainingSeconds)));
                this.countdownHost.fragment.reVerifyButton.setText(String.valueOf(this.countdownHost.fragment.remainingSeconds));
                this.countdownHost.fragment.reVerifyButton.setBackgroundResource(R.drawable.unselect_small_btn_bk);
                this.countdownHost.fragment.reVerifyButton.setOnFocusChangeListener(this.countdownHost.fragment);
                return;
            }
            return;
        }
        // Reached only once the count is zero; it re-enables submit and switches re-verify back to
        // its text and the selectable background.
        if (this.countdownHost.fragment.isAdded()) {
            this.countdownHost.fragment.reVerifyButton.setText(R.string.re_verify);
            this.countdownHost.fragment.reVerifyButton.setBackgroundResource(R.drawable.blue_small_btn_selector);
            this.countdownHost.fragment.submitButton.setEnabled(true);
        }
    }
}
