/*
 * Handles D-pad keys on one dialog button: up focuses positiveButton, down focuses negativeButton,
 * and center focuses and then clicks negativeButton.
 */
package com.jalririx.launcher.settings.car.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class DialogPositiveKeyListener implements View.OnKeyListener {
    public final SettingsIndexAdapter adapter;
    public final Button positiveButton;
    public final Button negativeButton;

    public DialogPositiveKeyListener(SettingsIndexAdapter adapter, Button positiveButton, Button negativeButton) {
        this.adapter = adapter;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            positiveButton.requestFocus();
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            negativeButton.requestFocus();
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            negativeButton.requestFocus();
            if (event.getAction() == KeyEvent.ACTION_UP) {
                negativeButton.performClick();
            }
            return true;
        }
        return false;
    }
}
