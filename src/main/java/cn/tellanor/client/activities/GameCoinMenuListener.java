/*
 * Item handler for the in-game menu that has a coin entry: position 0 closes the menu, 1 inserts a
 * coin, 2 switches the display ratio, 3 closes the menu and sends UI request 6, and any other
 * position closes the menu.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.widget.AdapterView;

import cn.tellanor.qipo10.R;

class GameCoinMenuListener implements AdapterView.OnItemClickListener {
    final GameActivity activity;

    GameCoinMenuListener(GameActivity activity0) {
        activity = activity0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.mLeftTellanorDialog.hideIfShowing();
                break;
            case 1:

                // Inserts one game price in coins, then refreshes the balance label from bought
                // plus gift coins; a failure there is only printed, and the menu still closes.
                activity.insertCoin(0, GameActivity.m_GameInfo.price);
                try {
                    GameActivity.mCurrentCoin.setText(GameActivity.mContext.getString(R.string.residue)
                            + (GameActivity.mMyUser.getBoughtCoin() + GameActivity.mMyUser.getGiftCoin())
                            + GameActivity.mContext.getString(R.string.money));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.mLeftTellanorDialog.hideIfShowing();
                break;
            case 2:
                // The menu stays open here, with the adapter given the ratio that SwitchDisplay
                // returns.
                activity.mListDialogAdapter.setmDisplayRatio(activity.SwitchDisplay());
                break;
            case 3:
                activity.mLeftTellanorDialog.hideIfShowing();
                activity.handleUIRequest("", 6);

                break;
            default:
                activity.mLeftTellanorDialog.hideIfShowing();
                break;

        }
    }

}
