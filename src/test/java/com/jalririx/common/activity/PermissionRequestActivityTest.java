package com.jalririx.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.lifecycle.Observer;
import org.robolectric.RuntimeEnvironment;

import com.jalririx.launcher.BehindExpiryApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class PermissionRequestActivityTest {
    @Test
    public void answersTheRequestOnTheBus() {
        List<Map> answers = new ArrayList<>();
        Observer<Map> observer = answers::add;
        LiveEventBus.get("permission_request_result", Map.class).observeForever(observer);

        String[] asked = {Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionRequestActivity.class)
                .putExtra("extra_permissions", asked)
                .putExtra("extra_request_id", "telecom_permissions");
        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class, intent)
                .create().get();
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals("telecom_permissions", answers.get(0).get("requestId"));
        Map permissions = (Map) answers.get(0).get("permissions");
        assertEquals(Boolean.TRUE, permissions.get(Manifest.permission.READ_CALL_LOG));
        assertEquals(Boolean.FALSE, permissions.get(Manifest.permission.READ_CONTACTS));
        assertTrue(activity.isFinishing());
        LiveEventBus.get("permission_request_result", Map.class).removeObserver(observer);
    }

    @Test
    public void finishesAtOnceWithoutPermissions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionRequestActivity.class);
        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class, intent)
                .create().get();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
