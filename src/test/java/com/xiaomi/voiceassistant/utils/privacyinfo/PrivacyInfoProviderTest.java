package com.xiaomi.voiceassistant.utils.privacyinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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
import app.voice.assistant.AppContextHolder;
import app.voice.assistant.AppRegistry;
import privacy.PrivacySwitches;

/**
 * Other apps (and the assistant itself) read the voice privacy switches through the provider
 * content://com.miui.voiceassist.privacyinfo/key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class, sdk = 35, shadows = ShadowMMKV.class)
public class PrivacyInfoProviderTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        base.AppContext.init(app, "", "1.0", 103008004, false, app.getPackageName(), true);
        AppRegistry.init(app, null, null, null, null, null);
        Robolectric.setupContentProvider(PrivacyInfoProvider.class, "com.miui.voiceassist.privacyinfo");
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
