/*
 * Item handler for the in-game menu without a coin entry; after position 0, its positions match
 * GameCoinMenuListener's shifted down by one.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.widget.AdapterView;

class GameMenuItemListener implements AdapterView.OnItemClickListener {
    final GameActivity activity;

    GameMenuItemListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.mLeftTellanorDialog.hideIfShowing();
                break;
            case 1:
                // The menu stays open, with the adapter showing the ratio that SwitchDisplay
                // returns.
                activity.mListDialogAdapter.setmDisplayRatio(activity.SwitchDisplay());
                break;
            case 2:
                activity.mLeftTellanorDialog.hideIfShowing();
                activity.handleUIRequest("", 6);

                break;
            default:
                activity.mLeftTellanorDialog.hideIfShowing();
                break;

        }
    }

}
