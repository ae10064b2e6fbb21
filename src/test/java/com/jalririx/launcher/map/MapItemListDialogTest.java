package com.jalririx.launcher.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.ShadowMMKV;

/** The POI list the voice assistant or a shake hands over as JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class MapItemListDialogTest {
    private static final String POIS = "[{\"name\":\"Airport\",\"address\":\"T3\",\"distance\":\"25km\",\"latitude\":40.08,\"longitude\":116.58},"
            + "{\"name\":\"Station\",\"address\":\"West\",\"distance\":\"8km\",\"latitude\":39.89,\"longitude\":116.32}]";

    @Before
    public void setUp() {
        MapItemListDialog.currentDialog = null;
        // Set up at the app's start (CastController's frame limiter flashes a frame as the dialog closes).
        FrameRateLimiter.instance = null;
        FrameRateLimiter.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aShakeListShowsItsPlacesWithTheTitle() {
        MapItemListDialog.showDialogAsync("source_from_shark", POIS);
        shadowOf(Looper.getMainLooper()).idle();

        MapItemListDialog dialog = MapItemListDialog.currentDialog;
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(2, dialog.adapter.getItemCount());
        assertEquals("Station", dialog.mapItems.get(1).getName());
        assertEquals(View.VISIBLE, dialog.contentView.findViewById(R.id.title_container).getVisibility());
        // A place's address is shown under its name, not over it.
        View first = ((RecyclerView) dialog.contentView.findViewById(R.id.map_items_recyclerview)).getChildAt(0);
        TextView name = first.findViewById(R.id.tv_name);
        int[] nameAt = new int[2];
        int[] addressAt = new int[2];
        name.getLocationInWindow(nameAt);
        first.findViewById(R.id.tv_address).getLocationInWindow(addressAt);
        assertTrue(addressAt[1] >= nameAt[1] + name.getHeight());
    }

    @Test
    public void aSecondListReplacesTheShownOneAndAnyKeyClosesIt() {
        MapItemListDialog.showDialog("source_from_shark", POIS);
        MapItemListDialog first = MapItemListDialog.currentDialog;
        MapItemListDialog.showDialog("source_from_selteto", "[{\"name\":\"Museum\",\"latitude\":39.9,\"longitude\":116.4}]");

        assertTrue(first == MapItemListDialog.currentDialog);
        assertEquals(1, first.adapter.getItemCount());
        assertEquals(View.GONE, first.titleContainer.getVisibility());
        assertTrue(first.onKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_DOWN)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MapItemListDialog.currentDialog);
    }

    @Test
    public void aCentrePressOnAPlaceOpensItOnce() {
        MapItemListDialog.showDialog("source_from_shark", POIS);
        shadowOf(Looper.getMainLooper()).idle();
        MapItemListDialog dialog = MapItemListDialog.currentDialog;
        int[] clicks = new int[1];
        dialog.adapter.setOnItemClickListener((view, position) -> clicks[0]++);
        View card = ((RecyclerView) dialog.contentView.findViewById(R.id.map_items_recyclerview))
                .getChildAt(0).findViewById(R.id.item_root_view);
        // A knob or key user has the place card focused.
        assertTrue(card.requestFocusFromTouch());
        card.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
        card.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DPAD_CENTER));

        assertEquals(1, clicks[0]);
    }
}
