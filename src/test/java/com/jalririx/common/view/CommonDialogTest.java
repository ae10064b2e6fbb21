package com.jalririx.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class CommonDialogTest {
    private CommonDialog open(String title, String content, String cancel, String confirm) {
        Application app = RuntimeEnvironment.getApplication();
        CommonDialog.startDialog(app, title, content, cancel, confirm);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CommonDialog.class, started).setup().get();
    }

    @Test
    public void showsTheGivenTextsAndClosesOnConfirm() {
        CommonDialog dialog = open("Disconnected", "The car link ended.", "Later", "OK");
        assertEquals("Disconnected", dialog.titleView.getText().toString());
        assertEquals("The car link ended.", dialog.contentView.getText().toString());
        assertEquals("Later", dialog.cancelButton.getText().toString());
        assertEquals("OK", dialog.confirmButton.getText().toString());
        dialog.confirmButton.performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void hidesEmptyTitleAndCancelAndClosesOnKnobPress() {
        CommonDialog dialog = open("", "Only a message", "", "OK");
        assertEquals(View.GONE, dialog.titleView.getVisibility());
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(dialog.isFinishing());
    }
}
