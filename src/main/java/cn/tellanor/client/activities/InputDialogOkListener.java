/*
 * Reads the EditText given at construction and sends its text through onStringInput before
 * dismissing mInputDialog.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.widget.EditText;

/**
 * 文字输入框的“确定”：把输入的文字发给游戏，再关闭输入框。
 */
class InputDialogOkListener implements View.OnClickListener {
    final GameActivity activity;
    final EditText editText;

    InputDialogOkListener(GameActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // The text is read before dismissal, while the field still holds it; an empty field sends
        // an empty string.
        activity.onStringInput(editText.getText().toString());
        activity.mInputDialog.dismiss();
    }
}
