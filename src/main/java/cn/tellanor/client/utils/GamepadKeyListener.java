/*
 * Dialog key listener that turns gamepad buttons into key events the dialog understands. Only
 * codes in the BUTTON_A..BUTTON_MODE or BUTTON_1..BUTTON_16 ranges are handled, and each one's bit
 * mask comes from KeyMapper.keyMap. In gamepad mode the masks build up a held-button state, and
 * holding 0x1000 and 0x4000 together sends Enter. In normal mode single masks map to center, to
 * Back or hiding the soft keyboard, and to delete. The constructor chosen decides which of these
 * behaviours apply.
 */
package cn.tellanor.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.tellanor.client.activities.KeyMapper;

public class GamepadKeyListener
        implements DialogInterface.OnKeyListener
{
    private Context context;
    private EditText editText;
    private InputMethodManager inputMethod;
    /**
     * Set once Back has hidden the soft keyboard, so the next Back closes the dialog instead;
     * cleared when a confirm key reaches a focusable editText.
     */
    private boolean imeHidden = false;
    private boolean gamepadMode = false;
    /**
     * Bitwise OR of the masks of buttons currently held; only updated in gamepadMode.
     */
    private int keyState = 0;
    private boolean ignoreBack = false;

    public GamepadKeyListener()
    {

    }

    /**
     * Any non-zero argument makes the Back-mapped button do nothing.
     */
    public GamepadKeyListener(int ignoreBack)
    {
        if (ignoreBack != 0) {
            this.ignoreBack = true;
        }
    }

    /**
     * Only this constructor sets inputMethod, so only here can Back hide the keyboard.
     */
    public GamepadKeyListener(Context context, EditText edittext)
    {
        this.context = context;
        editText = edittext;
        inputMethod = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public GamepadKeyListener(boolean gamepadMode)
    {
        this.gamepadMode = gamepadMode;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        int buttonCode = KeyMapper.getKeyCode(event);
        int action = event.getAction();
        Logger.info("DialogKeyListener", "onKey. keycode: " + event.getKeyCode() + " scancode: " + event
                .getScanCode() + " action: " + event.getAction());
        boolean handled = false;
        // Non-gamepad keys, such as DPAD or keyboard keys, return false so the dialog's default
        // handling runs.
        if ((buttonCode < KeyEvent.KEYCODE_BUTTON_A || buttonCode > KeyEvent.KEYCODE_BUTTON_MODE) && (buttonCode < KeyEvent.KEYCODE_BUTTON_1 || buttonCode > KeyEvent.KEYCODE_BUTTON_16)) {
            if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode() || KeyEvent.KEYCODE_ENTER == event.getKeyCode())
            {
                if (editText != null && editText.isFocusable()) {
                    imeHidden = false;
                }
            }
            handled = false;
        } else {
            int mask;
            mask = KeyMapper.keyMap.get(buttonCode);
            handled = false;
            if (gamepadMode) {
                if (action == KeyEvent.ACTION_DOWN) {
                    keyState = keyState | mask;
                } else {
                    // Release clears the bit, e.g. keyState 0x5000 becomes 0x1000 when the 0x4000
                    // button is released.
                    keyState = keyState & ~mask;
                }
                // 两键同时按下时发送回车
                if ((keyState & 0x1000) != 0 && (keyState & 0x4000) != 0)
                {
                    ((Dialog)dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    ((Dialog)dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                    // Enter is sent on every gamepad event that leaves both bits set, e.g.
                    // keyState 0x5000; in gamepad mode every button is consumed either way.
                    handled = true;
                } else {
                    handled = true;
                }
            } else {
                // Mask 4096 becomes DPAD_CENTER with the same action; only DOWN and UP are
                // mirrored.
                if (mask == 4096) {
                    if (editText != null && editText.isFocusable()) {
                        imeHidden = false;
                    }
                    if (action == KeyEvent.ACTION_DOWN) {
                        ((Dialog)dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
                    } else if (action == KeyEvent.ACTION_UP) {
                        ((Dialog)dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
                    }

                    // BUTTON_3 returns false after the dispatch, so the dialog also processes the
                    // original key.
                    if (buttonCode == KeyEvent.KEYCODE_BUTTON_3) {
                        return false;
                    }
                } else if (mask == 8192) {
                    // The first Back hides the keyboard if the input method is active and not yet
                    // hidden; otherwise KEYCODE_BACK is forwarded with the original action.
                    if (!ignoreBack) {
                        if (inputMethod != null && inputMethod.isActive() && !imeHidden) {
                            inputMethod.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            imeHidden = true;
                        } else {
                            ((Dialog)dialog).dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                        }
                    }
                } else if (mask == 16384) {
                    ((Dialog)dialog).dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_DEL));
                }
                // Other mapped buttons are consumed without effect in normal mode.
                handled = true;
            }
        }
        return handled;
    }
}
