package com.jalririx.launcher.view.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 2A contacts card: it follows the emergency-contacts event while it is on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class ContactsCard2ATest {

    @Test
    public void aCardAttachedAgainReloadsOncePerUpdate() {
        LiveEventBus.config().autoClear(true).lifecycleObserverAlwaysActive(false);
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        int[] reloads = {0};
        ContactsCard2A card = new ContactsCard2A(activity) {
            @Override
            public void reloadContacts(String contacts) {
                reloads[0]++;
            }
        };
        // The launcher rearranges its cards: the card leaves the screen and comes back.
        root.addView(card);
        root.removeView(card);
        root.addView(card);
        shadowOf(Looper.getMainLooper()).idle();
        reloads[0] = 0;

        LiveEventBus.get("action_update_emergency_contacts").post("Ann|110");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reloads[0]);
    }
}
