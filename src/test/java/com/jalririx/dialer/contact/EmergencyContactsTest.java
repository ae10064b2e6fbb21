package com.jalririx.dialer.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.telecom.InCallHost;
import com.jalririx.dialer.CallContactCache;
import com.jalririx.dialer.PhoneProviders;
import com.jalririx.dialer.R;
import com.jalririx.launcher.BehindExpiryApp;

import app.skin.SkinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = com.jalririx.dialer.ShadowNullStreamBitmapFactory.class)
public class EmergencyContactsTest {

    @Test
    public void aContactIsAddedToAndRemovedFromTheEmergencyContacts() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        new InCallHost();
        SkinManager.init(app);
        CallContactCache.instance = null;
        PhoneProviders.install();
        PhoneProviders.addContact(1, "Ann", "A", "13800000000");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactsListFragment fragment = new ContactsListFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        RecyclerView contacts = fragment.requireView().findViewById(R.id.contact_list);
        for (int i = 0; i < 200 && contacts.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(10);
            InCallHost.idle();
        }

        ((ContactAdapter.ContactViewHolder) contacts.findViewHolderForAdapterPosition(1)).addLayout.performClick();
        RecyclerView emergency = fragment.requireView().findViewById(R.id.emergency_contact_list);
        InCallHost.idle();

        assertEquals("Ann|13800000000|", app.getSharedPreferences("CarWithPreferences", Context.MODE_PRIVATE)
                .getString("EmergencyContact", null));
        assertEquals(View.VISIBLE, emergency.getVisibility());
        assertEquals(1, emergency.getAdapter().getItemCount());

        emergency.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals("", app.getSharedPreferences("CarWithPreferences", Context.MODE_PRIVATE)
                .getString("EmergencyContact", null));
        assertEquals(View.GONE, emergency.getVisibility());
    }
}
