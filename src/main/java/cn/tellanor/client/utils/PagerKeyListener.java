/*
 * Dialog key listener for a GameListView that maps gamepad buttons to dialog keys and page moves.
 * Non-gamepad codes are left unhandled. Mask 4096 becomes DPAD_CENTER, masks 8192 and 32 become
 * Back, and masks 512 and 256 move one page forward or back on key down. All other gamepad buttons
 * are swallowed.
 */
package cn.tellanor.client.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.tellanor.client.activities.KeyMapper;
import cn.tellanor.client.view.GameListView;

public class PagerKeyListener
  implements DialogInterface.OnKeyListener
{

    private GameListView gameListView;

    public PagerKeyListener(GameListView gameListView)
    {
        super();
        this.gameListView = gameListView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        int buttonCode = KeyMapper.getKeyCode(event);
        int action = event.getAction();
        int mask = KeyMapper.keyMap.get(buttonCode);
        Logger.info("DialogKeyListener", "onKey. keycode: " + event.getKeyCode() + " scancode: " + event
                .getScanCode() + " action: " + event.getAction());
        boolean handled = false;
        if ((buttonCode < KeyEvent.KEYCODE_BUTTON_A || buttonCode > KeyEvent.KEYCODE_BUTTON_MODE) && (buttonCode < KeyEvent.KEYCODE_BUTTON_1 || buttonCode > KeyEvent.KEYCODE_BUTTON_16)) {
            handled = false;
        } else if (mask == 4096) {
            if (action == KeyEvent.ACTION_DOWN) {
                ((Dialog)dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            } else if (action == KeyEvent.ACTION_UP) {
                ((Dialog)dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            }
            // BUTTON_3 returns false after the dispatch, letting the dialog also handle the
            // original key.
            if (buttonCode == KeyEvent.KEYCODE_BUTTON_3) {
                return false;
            }
            handled = true;
        } else if (mask == 8192 || mask == 32) {
            ((Dialog)dialog).dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            handled = true;
        } else if (mask == 512 && event.getAction() == KeyEvent.ACTION_DOWN) {
            int index = gameListView.getmPager().getCurrentItem();
            // Stops at the last page, e.g. with 5 pages and index 4, 4+1 equals the count and
            // nothing moves; the check runs only on key down, so one press moves one page.
            if ((index + 1) != gameListView.getmAdapter().getCount()) {
                gameListView.getmPager().setCurrentItem(index + 1);
            }
            handled = true;
        } else if (mask == 256 && event.getAction() == KeyEvent.ACTION_DOWN) {
            int index = gameListView.getmPager().getCurrentItem();
            // Stops at the first page.
            if (index != 0) {
                gameListView.getmPager().setCurrentItem(index - 1);
            }
            handled = true;
        } else {
            // Unmapped gamepad buttons and the UP half of paging keys are consumed.
            handled = true;
        }
        return handled;
    }

}
