/*
 * Cancel button of the game start dialog. It dismisses the shared ClientHelper.dialog rather than
 * a dialog of its own.
 */
package cn.tellanor.client.utils;

import android.view.View;

class GameCancelClickListener implements View.OnClickListener {

    final GameDetailCallback parent;


    GameCancelClickListener(GameDetailCallback parent) {

        this.parent = parent;
    }


    @Override
    public void onClick(View v) {
        ClientHelper.dialog.dismiss();
    }
}
