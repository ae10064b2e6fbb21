package com.jalririx.launcher.settings.phone.galdera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class GalderaDialogActivityTest {
    @Test
    public void agreeingStoresTheConsentAndReturnsOk() {
        GalderaDialogActivity activity = Robolectric.buildActivity(GalderaDialogActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE)
                .getBoolean("is_agree_galdera", false));
    }

    @Test
    public void decliningReturnsCanceled() {
        GalderaDialogActivity activity = Robolectric.buildActivity(GalderaDialogActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE)
                .getBoolean("is_agree_galdera", false));
    }
}
