package com.jalririx.common.selteto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class PermissionsApplyActivityTest {
    @After
    public void tearDown() {
        BaseApplication.setContextCallback(null);
    }

    @Test
    public void reportsGrantThenDenialToTheCallback() {
        List<String> opened = new ArrayList<>();
        // The car activity manager opens the permission host when asked for this package.
        BaseApplication.setContextCallback((context, pkg) -> opened.add(pkg));
        List<Integer> results = new ArrayList<>();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionsApplyActivity.launch(RuntimeEnvironment.getApplication(), location,
                result -> results.add(result.getResult()));
        assertEquals("com.miui.carlink.selteto.permission", opened.get(0));

        PermissionsApplyActivity host = Robolectric.buildActivity(PermissionsApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PermissionsApplyActivity.class)).setup().get();
        assertArrayEquals(location, shadowOf(host).getLastRequestedPermission().requestedPermissions);
        host.onRequestPermissionsResult(1, location, new int[]{PackageManager.PERMISSION_GRANTED});
        // A second answer to the same host is not reported again.
        host.onRequestPermissionsResult(1, location, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, results.size());
        assertEquals(1, (int) results.get(0));
        assertTrue(host.isFinishing());

        PermissionsApplyActivity.launch(RuntimeEnvironment.getApplication(), location,
                result -> results.add(result.getResult()));
        PermissionsApplyActivity denied = Robolectric.buildActivity(PermissionsApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PermissionsApplyActivity.class)).setup().get();
        denied.onRequestPermissionsResult(1, location, new int[0]);
        assertEquals(2, (int) results.get(1));
    }

    @Test
    public void aDenialOfAnyRequestedPermissionIsReportedAsDenied() {
        BaseApplication.setContextCallback((context, pkg) -> { });
        List<Integer> results = new ArrayList<>();
        String[] contactsAndPhone = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
        PermissionsApplyActivity.launch(RuntimeEnvironment.getApplication(), contactsAndPhone,
                result -> results.add(result.getResult()));
        PermissionsApplyActivity host = Robolectric.buildActivity(PermissionsApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PermissionsApplyActivity.class)).setup().get();
        host.onRequestPermissionsResult(1, contactsAndPhone,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, results.size());
        assertEquals(2, (int) results.get(0));
    }
}
