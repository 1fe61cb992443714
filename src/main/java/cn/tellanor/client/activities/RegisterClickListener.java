/*
 * Dialog button that closes the dialog, opens the registration screen and finishes the welcome
 * activity.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.view.View;

import cn.tellanor.client.utils.TellanorAlertDialog;

class RegisterClickListener implements View.OnClickListener {
    final WelcomeBaseActivity activity;
    final TellanorAlertDialog dialog;

    RegisterClickListener(WelcomeBaseActivity activity, TellanorAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        final Intent intent =
                new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
        // Finishing here keeps the welcome screen out of the back stack.
        activity.finish();
    }
}
