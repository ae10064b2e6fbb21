package com.jalririx.launcher.card.v2.widget;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.jalririx.launcher.BehindExpiryApp;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorvalix.map.UCarMapInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.ShadowMMKV;

/** The home navigation progress card follows the map's guidance while it is on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class NavProgressCardTest {

    @Test
    public void aCardTakenOffTheScreenNoLongerFollowsTheMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout grid = new FrameLayout(activity);
        activity.setContentView(grid);
        NavProgressView1A card = new NavProgressView1A(activity);
        grid.addView(card);
        shadowOf(Looper.getMainLooper()).idle();
        grid.removeView(card); // e.g. the card grid is rebuilt
        shadowOf(Looper.getMainLooper()).idle();

        UCarMapInfo info = new UCarMapInfo();
        info.setDistance("200");
        LiveEventBus.get("map_item_show_event", UCarMapInfo.class).post(info);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(card.mapInfo);
    }
}
