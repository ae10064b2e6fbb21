package com.jalririx.launcher.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Update a map or media app: the chooser lists the given packages, and confirming opens the
 * store page of the first one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class DownloadThirdPartyAppsActivityTest {

    @Test
    public void confirmingOpensStorePageOfChosenApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadThirdPartyAppsActivity.class)
                .putStringArrayListExtra("pkg_name_list",
                        new ArrayList<>(Arrays.asList("com.example.map", "com.example.othermap")))
                .putExtra("app_type", "app_type_map");
        DownloadThirdPartyAppsActivity activity =
                Robolectric.buildActivity(DownloadThirdPartyAppsActivity.class, intent).setup().get();

        assertEquals(2, activity.dialogItems.size());
        assertTrue(activity.dialog.isShowing());
        // The chosen row's background, which the adapter sets, spans the app's name and state.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) ((RecyclerView) activity.dialog.findViewById(R.id.app_item_listview)).getChildAt(0);
        View name = row.findViewById(R.id.phone_alert_dialog_subtitle);
        View state = row.findViewById(R.id.phone_alert_dialog_little_subtitle);
        View background = row.findViewById(R.id.phone_alert_dialog_item);
        assertTrue(state.getWidth() > 0 && background.getWidth() >= Math.max(name.getWidth(), state.getWidth())
                && background.getHeight() >= name.getHeight() + state.getHeight());

        activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.map"), store.getData());
    }
}
