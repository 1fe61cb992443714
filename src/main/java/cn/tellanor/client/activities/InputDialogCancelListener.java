/*
 * Dismisses GameActivity's mInputDialog without calling onStringInput, so any typed text is
 * dropped and nothing reaches the game.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 文字输入框的“取消”：只关闭输入框，不发送文字。
 */
class InputDialogCancelListener implements View.OnClickListener {
    final GameActivity activity;

    InputDialogCancelListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mInputDialog.dismiss();
    }
}
