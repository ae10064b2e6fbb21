package com.xiaomi.voiceassistant.utils.privacyinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.ShadowMMKV;
import privacy.PrivacySwitches;

/**
 * Other apps (and the assistant itself) read the voice privacy switches through the provider
 * content://com.miui.voiceassist.privacyinfo/key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class, sdk = 35, shadows = ShadowMMKV.class)
public class PrivacyInfoProviderTest {

    /**
     * A new process that another app's query starts: the provider is created first (before
     * Application.onCreate on a device), with MMKV and the speech SDK's context not yet set up.
     */
    @Before
    public void setUp() {
        ShadowMMKV.reset();
        base.AppContext.appContext = null;
        Robolectric.setupContentProvider(PrivacyInfoProvider.class, "com.miui.voiceassist.privacyinfo");
    }

    @Test
    public void anotherAppsQueryIsAnsweredOnAFreshStart() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.miui.voiceassist.privacyinfo/key_calendar_info"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("key_calendar_info", cursor.getString(0));
        assertEquals(0, cursor.getInt(1));
        cursor.close();
    }

    @Test
    public void switchesAreReadThroughTheProvider() {
        assertTrue(PrivacyInfoProvider.isPrivacySwitchOpen("key_contact"));
        assertFalse(PrivacyInfoProvider.isPrivacySwitchOpen("key_calendar_info"));

        PrivacySwitches.setOpen("key_contact", false);
        assertFalse(PrivacyInfoProvider.isPrivacySwitchOpen("key_contact"));

        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.miui.voiceassist.privacyinfo/key_aec"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("key_aec", cursor.getString(0));
        assertEquals(1, cursor.getInt(1));
        cursor.close();
    }
}
