/*
 * Callback run when the menu finishes collapsing, which then hides the left dialog with a plain
 * hide call.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.MenuCollapseCallback;

class HideDialogCallback implements MenuCollapseCallback {
    final GameActivity activity;

    HideDialogCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuCollapsed() {
        activity.mLeftTellanorDialog.hide();
    }
}
