package cn.tellanor.client.activities;

import android.view.View;

/**
 * 文字输入框的“取消”：只关闭输入框，不发送文字。
 */
class NickCancelListener implements View.OnClickListener {
    final GameActivity activity;

    NickCancelListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mInputDialog.dismiss();
    }
}
