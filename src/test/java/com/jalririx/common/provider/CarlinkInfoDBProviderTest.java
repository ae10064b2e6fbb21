package com.jalririx.common.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import carlink.db.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class CarlinkInfoDBProviderTest {
    private static final Uri DEVICES = Uri.parse("content://com.miui.carlink.device_list/table_carlink_device_info");
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(CarlinkInfoDBProvider.class, "com.miui.carlink.device_list");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues car = new ContentValues();
        car.put("device_id", "car-1");
        car.put("device_name", "Car One");
        car.put("is_auto_connect", 0);
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.getWritableDatabase().insert("table_carlink_device_info", null, car);
        helper.close();
    }

    @Test
    public void otherAppsReadAndUpdateTheDeviceList() {
        boolean[] notified = {false};
        resolver.registerContentObserver(DEVICES, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                notified[0] = true;
            }
        });
        ContentValues auto = new ContentValues();
        auto.put("is_auto_connect", 1);
        assertEquals(1, resolver.update(DEVICES, auto, "device_id=?", new String[]{"car-1"}));
        assertTrue(notified[0]);

        try (Cursor cursor = resolver.query(DEVICES, new String[]{"device_name", "is_auto_connect"},
                "device_id=?", new String[]{"car-1"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Car One", cursor.getString(0));
            assertEquals(1, cursor.getInt(1));
            assertFalse(cursor.moveToNext());
        }
    }

    @Test
    public void onlyTheDeviceTableIsServed() {
        Uri other = Uri.parse("content://com.miui.carlink.device_list/table_driving_model_bluetooth");
        try {
            resolver.query(other, null, null, null, null);
            throw new AssertionError("query of another table must be refused");
        } catch (IllegalArgumentException expected) {
            // refused as the provider says
        }
        assertEquals(0, resolver.delete(DEVICES, null, null));
        assertEquals(null, resolver.insert(DEVICES, new ContentValues()));
    }
}
