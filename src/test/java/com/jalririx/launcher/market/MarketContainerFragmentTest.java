package com.jalririx.launcher.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;
import com.jalririx.launcher.BehindExpiryApp;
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
}
