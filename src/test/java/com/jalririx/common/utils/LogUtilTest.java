package com.jalririx.common.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35,
        shadows = LogUtilTest.ShadowGlobalWithoutWritePermission.class)
public class LogUtilTest {
    /** The platform's global settings as seen by an app without WRITE_SECURE_SETTINGS. */
    @Implements(Settings.Global.class)
    public static class ShadowGlobalWithoutWritePermission extends ShadowSettings.ShadowGlobal {
        @Implementation
        protected static boolean putString(ContentResolver cr, String name, String value) {
            throw new SecurityException("Permission denial: writing to settings requires:"
                    + "android.permission.WRITE_SECURE_SETTINGS");
        }
    }

    @Test
    public void loggingWorksWithoutThePermissionToWriteGlobalSettings() {
        LogUtil.info("LogUtilTest", "started");

        assertTrue(LogUtil.isLogEnabled());
    }
}
