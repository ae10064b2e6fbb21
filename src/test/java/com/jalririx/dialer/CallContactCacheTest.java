package com.jalririx.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.CallLog;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class)
public class CallContactCacheTest {
    private Application app;
    private CallContactCache cache;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        PhoneProviders.install();
        PhoneProviders.addCall("10086", null, 1_700_000_000_000L, 1);
        CallContactCache.instance = null;
        cache = CallContactCache.getInstance();
        cache.initCallLog(app);
        TelecomFragmentTest.waitFor(() -> cache.getCallLogEntries().size() == 1);
    }

    @Test
    public void aNewCallInTheLogReloadsTheCacheOncePerSecond() {
        PhoneProviders.addCall("10010", null, 1_700_000_100_000L, 2);
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        TelecomFragmentTest.waitFor(() -> cache.getCallLogEntries().size() == 2);

        // A second change within a second of the first is not reloaded.
        PhoneProviders.addCall("112", null, 1_700_000_200_000L, 2);
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, cache.getCallLogEntries().size());
    }

    @Test
    public void aCallLogOfMoreThanFiftyNumbersIsLoadedWhole() {
        for (int i = 0; i < 60; i++) {
            PhoneProviders.addCall("1380000" + (1000 + i), null, 1_700_000_100_000L + i, 1);
        }
        PhoneProviders.addCall("10086", null, 1_700_000_200_000L, 1);
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        TelecomFragmentTest.waitFor(() -> cache.getCallLogEntries().size() == 61);

        // The oldest number is still there, and its two calls are both counted.
        assertEquals("10086", cache.getCallLogEntries().get(0).getPackageName());
        assertEquals(2, cache.getCallLogEntries().get(0).getDuration());
        assertEquals("13800001000", cache.getCallLogEntries().get(60).getPackageName());
    }

    @Test
    public void releaseEmptiesTheCacheAndDropsTheInstance() {
        cache.release(app);

        assertEquals(0, cache.getCallLogEntries().size());
        assertNotSame(cache, CallContactCache.getInstance());
    }
}
