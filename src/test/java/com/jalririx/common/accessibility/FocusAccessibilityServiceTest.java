package com.jalririx.common.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import com.jalririx.common.accessibility.v2.FocusViewManager;
import com.jalririx.common.utils.GlobalActionListenerManager;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import accessibility2.AccessibilityServiceHolder;
import focus2.FocusHelper;

/** Knob and D-pad keys from the car move a focus outline through the map app's window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class FocusAccessibilityServiceTest {
    private static final String MAP = "com.autonavi.minimap";

    @After
    public void tearDown() {
        PageChangedDebounceHelper.reset();
    }

    private static AccessibilityNodeInfo button(String id, int left) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setPackageName(MAP);
        node.setViewIdResourceName(MAP + ":id/" + id);
        node.setVisibleToUser(true);
        node.setBoundsInScreen(new Rect(left, 600, left + 80, 680));
        return node;
    }

    private static boolean key(int keyCode) {
        long now = SystemClock.uptimeMillis();
        boolean taken = FocusHelper.getInstance().onKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    @Test
    public void knobKeysStepTheFocusThroughTheMapWindowUntilTheServiceIsUnbound() {
        FocusAccessibilityService service = Robolectric.setupService(FocusAccessibilityService.class);
        // The map app's window on the car display, as the accessibility framework reports it.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setPackageName(MAP);
        root.setVisibleToUser(true);
        AccessibilityNodeInfo home = button("hc_search_go_home_btn", 100);
        AccessibilityNodeInfo parking = button("hc_search_parking_btn", 300);
        shadowOf(root).addChild(home);
        shadowOf(root).addChild(parking);
        for (AccessibilityNodeInfo node : new AccessibilityNodeInfo[] {root, home, parking}) {
            node.setSealed(true);
        }
        showInMapWindow(service, root);

        // The system connects the service once the user enables it.
        service.onServiceConnected();
        assertTrue(AccessibilityHelper.getInstance().isConnected());

        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_FOCUS), shadowOf(home).getPerformedActions());
        assertTrue(shadowOf(parking).getPerformedActions().isEmpty());
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_FOCUS), shadowOf(parking).getPerformedActions());
        assertTrue(FocusViewManager.getInstance().hasFocusView());

        service.onUnbind(new Intent());
        assertFalse(AccessibilityHelper.getInstance().isConnected());
        assertNull(service.focusController);
        assertFalse(FocusViewManager.getInstance().hasFocusView());
        assertNull(AccessibilityServiceHolder.getInstance().getService());
        assertFalse(GlobalActionListenerManager.getInstance().listeners.contains(service));
        // Keys pass on to the car's display again.
        assertFalse(key(KeyEvent.KEYCODE_DPAD_DOWN));
    }

    /** The nodes under root are the map app's window on the display, its page on top. */
    private static void showInMapWindow(FocusAccessibilityService service, AccessibilityNodeInfo root) {
        AccessibilityWindowInfo window = AccessibilityWindowInfo.obtain();
        shadowOf(window).setType(AccessibilityWindowInfo.TYPE_APPLICATION);
        shadowOf(window).setRoot(root);
        shadowOf(service).setWindowsOnDisplay(0, Collections.singletonList(window));
        PageChangedDebounceHelper.lastPackageName = MAP;
        PageChangedDebounceHelper.localPage = false;
    }

    @Test
    public void knobKeysStepThroughListItemsThatShareOneViewId() {
        FocusAccessibilityService service = Robolectric.setupService(FocusAccessibilityService.class);
        // Three rows of a list in the map app's window, all with the same view id.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setPackageName(MAP);
        root.setVisibleToUser(true);
        AccessibilityNodeInfo[] rows = {button("hc_poi_item", 100), button("hc_poi_item", 300), button("hc_poi_item", 500)};
        for (AccessibilityNodeInfo row : rows) {
            shadowOf(root).addChild(row);
        }
        root.setSealed(true);
        for (AccessibilityNodeInfo row : rows) {
            row.setSealed(true);
        }
        showInMapWindow(service, root);
        service.onServiceConnected();
        try {
            assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
            assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
            assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
            assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_FOCUS), shadowOf(rows[0]).getPerformedActions());
            assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_FOCUS), shadowOf(rows[1]).getPerformedActions());
            assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_FOCUS), shadowOf(rows[2]).getPerformedActions());
        } finally {
            service.onUnbind(new Intent());
        }
    }
}
