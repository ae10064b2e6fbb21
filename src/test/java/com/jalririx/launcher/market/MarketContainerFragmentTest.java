package com.jalririx.launcher.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.bean.AppColumn;
import com.jalririx.launcher.market.fragment.MarketFragment;
import com.jalririx.launcher.market.helper.MarketDataManager;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.skin.SkinManager;
import pelvibex.ConnectionManager;

/** The app market: without a cloud whitelist, Recommend lists the bundled music apps from market.json. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class MarketContainerFragmentTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LiveEventBus.config().autoClear(true).lifecycleObserverAlwaysActive(false);
        SkinManager.instance = null;
        SkinManager.init(app);
        Utils.init(app);
        // No cloud whitelist cached yet (the singleton may hold an earlier test's).
        ConnectionManager.getInstance().pelviBexBean = null;
    }

    private static MarketContainerFragment startMarket() throws InterruptedException {
        // The store's app info was queried less than a day ago: no new query on connect.
        MarketDataManager.updatePrefTime();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketContainerFragment fragment = new MarketContainerFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "store_home_fragment").commitNow();
        // The cloud config fetch fails here (no server), so the market falls back to the music apps.
        for (int i = 0; i < 100 && fragment.marketManager.getColumns().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return fragment;
    }

    @Test
    public void recommendListsMusicAppsFromBundledConfig() throws Exception {
        MarketContainerFragment fragment = startMarket();

        List<AppColumn> columns = fragment.marketManager.getColumns();
        // Music, map, audio and other columns of the fallback list, in market column order.
        assertEquals(4, columns.size());
        assertTrue(columns.get(0).getIds().contains("com.netease.cloudmusic"));
        assertEquals("网易云音乐", fragment.marketManager.appMap.get("com.netease.cloudmusic").getSimpleData().getName());
        MarketFragment market = (MarketFragment) fragment.getChildFragmentManager().findFragmentByTag("tag_market_fragment");
        assertEquals(columns.size() + 1, market.recommendFragment.adapter.getColumns().size());
    }

    @Test
    public void anAppInstalledMeanwhileMovesToMine() throws Exception {
        MarketContainerFragment fragment = startMarket();
        assertTrue(fragment.marketManager.getInstalledApps().isEmpty());

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.netease.cloudmusic")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.netease.cloudmusic", fragment.marketManager.getInstalledApps().get(0).getPackageName());
        assertTrue(fragment.marketManager.appMap.get("com.netease.cloudmusic").isInstalled());
    }

    @Test
    @Config(qualifiers = "w1920dp-h720dp-mdpi")
    public void musicAppsShowNameLinksAndButtonSideBySideOnTheCarDisplay() throws Exception {
        MarketContainerFragment fragment = startMarket();
        fragment.marketManager.appMap.get("cmccwm.mobilemusic").getSimpleData()
                .setPermissionUrl("https://example.com/permission");
        MarketFragment market = (MarketFragment) fragment.getChildFragmentManager().findFragmentByTag("tag_market_fragment");
        // The Recommend page fills the room the pager has under the tabs of the 1920x720 display.
        View page = market.recommendFragment.getView();
        assertTrue(page.getHeight() > 0);

        // Column 0 is the banner strip, column 1 the Music apps.
        ViewGroup music = (ViewGroup) ((RecyclerView) page.findViewById(R.id.recycler)).getChildAt(1);
        ViewGroup app = (ViewGroup) ((RecyclerView) music.findViewById(R.id.recycler)).getChildAt(0);
        assertEquals("咪咕音乐", ((TextView) app.findViewById(R.id.app_name)).getText().toString());
        int[] ids = {R.id.icon, R.id.app_name, R.id.app_permission, R.id.app_privacy, R.id.app_business, R.id.button};
        for (int i = 0; i < ids.length; i++) {
            Rect a = boundsIn(app, app.findViewById(ids[i]));
            assertFalse(a.isEmpty());
            assertTrue(new Rect(0, 0, app.getWidth(), app.getHeight()).contains(a));
            for (int j = 0; j < i; j++) {
                assertFalse(Rect.intersects(a, boundsIn(app, app.findViewById(ids[j]))));
            }
        }

        // The permission link shows the notice and opens the app's permission page.
        app.findViewById(R.id.app_permission).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Uri.parse("https://example.com/permission"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void bothMarketPagesShowAgainAfterItsViewIsRecreated() throws Exception {
        MarketContainerFragment fragment = startMarket();
        FragmentManager fm = fragment.getChildFragmentManager();
        MarketFragment market = (MarketFragment) fm.findFragmentByTag("tag_market_fragment");

        fm.beginTransaction().detach(market).commitNow();
        fm.beginTransaction().attach(market).commitNow();
        market.setCurrentPage(0, false);
        shadowOf(Looper.getMainLooper()).idle();

        // The pager tags its pages f0 and f1; updates go to the pages it shows.
        Fragment mine = market.getChildFragmentManager().findFragmentByTag("f0");
        Fragment recommend = market.getChildFragmentManager().findFragmentByTag("f1");
        assertNotNull(mine.getView());
        assertSame(market.mineFragment, mine);
        assertSame(market.recommendFragment, recommend);
    }

    private static Rect boundsIn(ViewGroup ancestor, View v) {
        Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
        ancestor.offsetDescendantRectToMyCoords(v, r);
        return r;
    }
}
