/*
 * Handler run when a coin message arrives: it adds the game price to the static inserted-coin
 * total and refreshes the balance label, ignoring the message content.
 */
package cn.tellanor.client.activities;

import android.os.Handler;
import android.os.Message;

import cn.tellanor.qipo10.R;

class CoinHandler extends Handler {
    final GameActivity activity;

    CoinHandler(GameActivity activity0) {
        activity = activity0;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Example: mInsertCoin 4 and price 2 give 6, and the label shows bought plus gift
            // coins, such as 10 + 5 as 15, between the two strings.
            GameActivity.mInsertCoin = GameActivity.mInsertCoin + GameActivity.m_GameInfo.price;
            GameActivity.mCurrentCoin.setText(GameActivity.mContext.getString(R.string.residue)
                    + (GameActivity.mMyUser.getBoughtCoin() + GameActivity.mMyUser.getGiftCoin())
                    + GameActivity.mContext.getString(R.string.money));
        } catch (Exception e) {
            // Any failure, such as a static field not yet set, is printed, and the message still
            // reaches the base handler.
            e.printStackTrace();
        }
        super.handleMessage(msg);
    }
}
