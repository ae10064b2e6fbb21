package com.jalririx.launcher.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.utils.ClickThrottle;
import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.miui.carlink.castfwk.ICarlinkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.carlink.CarlinkServiceConnector;
import app.skin.SkinManager;
import helper.StartAppHelper;

/** The apps grid: installed car apps are listed, and a tap on one routes to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class AppsFragmentTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LiveEventBus.config().autoClear(true).lifecycleObserverAlwaysActive(false);
        SkinManager.instance = null;
        SkinManager.init(app);
        Utils.init(app);
        // The tap throttle remembers clicks by view id (an earlier test's clock may block this one).
        ClickThrottle.instance = new ClickThrottle();
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static AppsFragment startGrid() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppsFragment fragment = new AppsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "apps_fragment").commitNow();
        for (int i = 0; i < 30 && fragment.getCurrentRecyclerView() == null; i++) {
            Thread.sleep(50); // the load task runs off the main thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RecyclerView grid = fragment.getCurrentRecyclerView();
        grid.measure(0, 0);
        grid.layout(0, 0, 1920, 720);
        return fragment;
    }

    private static void tap(AppsFragment fragment, String pkg) {
        int index = -1;
        for (int i = 0; i < fragment.appList.size(); i++) {
            if (pkg.equals(fragment.appList.get(i).packageName)) {
                index = i;
            }
        }
        fragment.getCurrentRecyclerView().findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void gridListsInstalledPhoneAppAndTapRoutesToIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install("com.android.phone");
        List<Bundle> routes = new ArrayList<>();
        LiveEventBus.get("action_fragment_jump_from_data", Bundle.class).observeForever(routes::add);

        AppsFragment fragment = startGrid();

        // This app (back to the car) first, then the installed phone app.
        assertEquals(app.getPackageName(), fragment.appList.get(0).packageName);
        assertTrue(fragment.appList.stream().anyMatch(a -> "com.android.phone".equals(a.packageName)));
        // Each app's name lies under its icon.
        View cell = fragment.getCurrentRecyclerView().getChildAt(1);
        assertTrue(cell.findViewById(R.id.names).getTop() >= cell.findViewById(R.id.item_view).getBottom());

        tap(fragment, "com.android.phone");

        assertEquals("phone_home_fragment", routes.get(routes.size() - 1).getString("route_name"));
        assertEquals("source_from_apps", routes.get(routes.size() - 1).getString("route_source"));
    }

    @Test
    public void installedExperienceAppShowsAsManagerEntryWhoseTapOpensThePopup() throws Exception {
        // A video app of the default whitelist: an experience app (app mode 6), not yet added to the grid.
        install("tv.danmaku.bili");
        // The popup's enter animation asks the cast's frame limiter for a short frame boost; during a cast
        // it exists already.
        FrameRateLimiter.getInstance(RuntimeEnvironment.getApplication());

        AppsFragment fragment = startGrid();

        assertTrue(fragment.appList.stream().noneMatch(a -> "tv.danmaku.bili".equals(a.packageName)));
        assertTrue(fragment.appList.stream().anyMatch(a -> "com_experience_app_manager".equals(a.packageName)));

        tap(fragment, "com_experience_app_manager");

        assertTrue(fragment.getPageFragment(0).adapter.popup.isShowing());
        // Its pager of experience apps takes the panel's room under the exit button.
        assertTrue(fragment.getPageFragment(0).adapter.popup.viewPager.getHeight() > 0);
    }

    @Test
    public void anAddedExperienceAppOpensOnTheCarDisplay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install("tv.danmaku.bili");
        ComponentName carActivity = new ComponentName("tv.danmaku.bili", "tv.danmaku.bili.CarActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(carActivity);
        IntentFilter filter = new IntentFilter("com.lorvalix.intent.action.UCAR");
        filter.addCategory("com.lorvalix.intent.category.UCAR");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(carActivity, filter);
        // Added to the grid from the experience popup, whose notice was seen before.
        app.getSharedPreferences("ucar_experience_app_added_category", Context.MODE_PRIVATE).edit()
                .putBoolean("tv.danmaku.bili", true).putBoolean(StartAppHelper.KEY_EXPERIENCE_SHOWED, true).commit();
        // The cast service tells which virtual display is the car's.
        int carDisplay = ShadowDisplayManager.addDisplay("w1920dp-h720dp");
        CarlinkServiceConnector.instance = null;
        CarlinkServiceConnector.getInstance().service = new ICarlinkService.Stub() {
            @Override public int getVirtualDisplayId() { return carDisplay; }
            @Override public void setSecondaryVirtualDisplayId(int displayId) { }
            @Override public int getCarDensity() { return 160; }
            @Override public void castToDevice(String a, String b, String c, int d) { }
        };

        tap(startGrid(), "tv.danmaku.bili");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(carActivity, started.getComponent());
        assertEquals(carDisplay, started.getIntExtra("displayId", -1));
    }
}
