package com.jalririx.dialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.telecom.TelecomManager;

import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.launcher.BehindExpiryApp;

import app.skin.SkinManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowNullStreamBitmapFactory.class)
public class TelecomActivityTest {
    private Application app;
    private ActivityController<TelecomActivity> page;

    @After
    public void closePhonePage() {
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SkinManager.init(app);
        CallContactCache.instance = null;
        PhoneProviders.install();
    }

    private Intent dialIntent(String number) {
        Bundle bundle = new Bundle();
        bundle.putString("tele_number_key", number);
        return new Intent(app, TelecomActivity.class).putExtra("bundle_key_extra", bundle);
    }

    @Test
    public void aStoppedPhonePageReopenedWithAnotherNumberKeepsTheNewNumber() {
        page = Robolectric.buildActivity(TelecomActivity.class, dialIntent("10086")).setup();
        assertEquals("10086", TelecomCallManager.getInstance(app).getDialNumber());
        page.pause().stop();

        // As Android delivers a new intent to a stopped activity: restarted first, then the intent.
        page.restart().newIntent(dialIntent("10010")).resume();

        assertEquals("10010", TelecomCallManager.getInstance(app).getDialNumber());
        page.pause().stop().restart().resume();
        assertEquals("10010", TelecomCallManager.getInstance(app).getDialNumber());
    }

    @Test
    public void aPhonePageRecreatedAfterACallFromItsLaunchPlacesNoSecondCall() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent callIntent = new Intent(app, TelecomActivity.class).putExtra("tel_item_data", "10086");
        page = Robolectric.buildActivity(TelecomActivity.class, callIntent).setup();
        TelecomManager telecom = app.getSystemService(TelecomManager.class);
        assertEquals(1, shadowOf(telecom).getAllOutgoingCalls().size());

        // A rotation rebuilds the page from the same launch intent and its saved state.
        page.recreate();

        assertEquals(1, shadowOf(telecom).getAllOutgoingCalls().size());
    }
}
