package com.jalririx.common.accessibility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalririx.common.utils.GlobalActionListenerManager;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import accessibility2.AccessibilityServiceHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class FocusAccessibilityServiceTest {
    @Test
    public void connectingTakesOverFocusAndUnbindingGivesItBack() {
        FocusAccessibilityService service = Robolectric.setupService(FocusAccessibilityService.class);
        // The system connects the service once the user enables it.
        service.onServiceConnected();
        assertTrue(AccessibilityHelper.getInstance().isConnected());
        assertNotNull(service.focusController);
        assertTrue(GlobalActionListenerManager.getInstance().listeners.contains(service));

        service.onUnbind(new Intent());
        assertFalse(AccessibilityHelper.getInstance().isConnected());
        assertNull(service.focusController);
        assertNull(AccessibilityServiceHolder.getInstance().getService());
        assertFalse(GlobalActionListenerManager.getInstance().listeners.contains(service));
    }
}
