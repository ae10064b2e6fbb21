package com.jalririx.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.common.utils.NavigationController;
import com.jalririx.common.view.weather.WeatherBean;
import com.jalririx.common.activity.PermissionRequestActivity;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.R;
import com.jalririx.launcher.activity.PhoneBlockTipsActivity;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.card.v2.widget.MusicView1A;
import com.jalririx.launcher.card.v2.widget.NavProgressView1A;
import com.jalririx.launcher.card.v2.widget.NavProgressView2A;
import com.jalririx.launcher.card.v2.widget.PhoneMirrorView2A;
import com.jalririx.launcher.card.v2.widget.WeatherView2A;
import com.jalririx.launcher.viewmodel.AppViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorvalix.map.UCarMapInfo;
import com.miui.carlink.databus.DataBusService;
import com.miui.carlink.databus.IDataObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowToast;

import app.common.ShadowMMKV;
import app.display2.WeatherDataSource;
import app.skin.SkinManager;
import voice.AsrFlag;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The car home screen: the dock and the v2 card grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class HomeActivityTest {
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        // What UCarApplication sets up after its expiry check (the singleton may hold an earlier test's app).
        LiveEventBus.config().autoClear(true).lifecycleObserverAlwaysActive(false);
        SkinManager.instance = null;
        SkinManager.init(RuntimeEnvironment.getApplication());
        // The jump key is sticky: drop a route left by an earlier test.
        LiveEventBus.get("action_fragment_jump_from_data").post(null);
        AsrFlag.setEnabled(false);
        AppViewModel.getAppList().setValue(new ArrayList<>());
    }

    /** As UCarActivityManager.startApp does: on the car's cast display (not the phone's), as the top task. */
    HomeActivity startOnCarDisplay() {
        int carDisplay = ShadowDisplayManager.addDisplay("w1920dp-h720dp");
        ActivityOptions options = ActivityOptions.makeBasic().setLaunchDisplayId(carDisplay);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), HomeActivity.class);
        ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        shadowOf(am).setTasks(Collections.singletonList(task));
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(), options.toBundle()).setup();
        return home.get();
    }

    @After
    public void tearDown() {
        // Its bus observers and receivers would otherwise answer the next test's events too.
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void homeShowsTheDockAndTheCardGrid() {
        HomeActivity activity = startOnCarDisplay();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.docker_view).isShown());
        assertFalse(activity.findViewById(R.id.layout_loading).isShown()); // no loading circle over the cards
        assertFalse(activity.findViewById(R.id.mutiSimSignalStrength1).isShown()); // no dual-SIM bars over the no-SIM picture
        // The dock's buttons one below another, none over the next.
        int below = 0;
        for (int id : new int[] {R.id.home, R.id.map, R.id.media, R.id.other, R.id.voice_assist_ball}) {
            View button = activity.findViewById(id);
            assertTrue(button.getHeight() > 0 && top(button) >= below);
            below = top(button) + button.getHeight();
        }
        Fragment grid = activity.getSupportFragmentManager().findFragmentByTag("home_card_v2_fragment");
        RecyclerView cards = grid.requireView().findViewById(R.id.recyclerView);
        assertTrue(cards.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theBottomDockLaysItsButtonsAndTheCallPanelInARow() {
        HomeActivity activity = startOnCarDisplay();
        shadowOf(Looper.getMainLooper()).idle();
        LiveEventBus.get("action_switch_dock_position").post(true); // the quick setting's "dock below"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(apart(activity.findViewById(R.id.home), activity.findViewById(R.id.map), activity.findViewById(R.id.media),
                activity.findViewById(R.id.other), activity.findViewById(R.id.contact_photo), activity.findViewById(R.id.answer_btn),
                activity.findViewById(R.id.hang_up_btn), activity.findViewById(R.id.hang_up_btn_long),
                activity.findViewById(R.id.voice_assist_ball)));
    }

    @Test
    public void theGridsOtherCardsShowWhatTheyAreFedApart() {
        FrameRateLimiter.getInstance(RuntimeEnvironment.getApplication());
        HomeActivity activity = startOnCarDisplay();
        FrameLayout host = new FrameLayout(activity);
        activity.addContentView(host, new ViewGroup.LayoutParams(1920, 720));
        NavProgressView1A nav1 = new NavProgressView1A(activity);
        NavProgressView2A nav2 = new NavProgressView2A(activity);
        MusicView1A music = new MusicView1A(activity);
        WeatherView2A weather = new WeatherView2A(activity);
        PhoneMirrorView2A mirror = new PhoneMirrorView2A(activity);
        // The car grid's 1A and 2A card sizes.
        host.addView(nav1, new FrameLayout.LayoutParams(432, 216));
        host.addView(nav2, new FrameLayout.LayoutParams(432, 456));
        host.addView(music, new FrameLayout.LayoutParams(432, 216));
        host.addView(weather, new FrameLayout.LayoutParams(432, 456));
        host.addView(mirror, new FrameLayout.LayoutParams(432, 456));
        shadowOf(Looper.getMainLooper()).idle();

        // The map app's next turn, as the map info service posts it.
        Bundle turn = new Bundle();
        turn.putParcelable("ucar.map.bundle.DIRECTION_ICON", Icon.createWithBitmap(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        turn.putString("ucar.map.bundle.DISTANCE", "300");
        turn.putString("ucar.map.bundle.DISTANCE_UNIT", "m");
        turn.putString("ucar.map.bundle.OPERATION", "Turn left onto");
        turn.putString("ucar.map.bundle.WHERE", "Wensan Road");
        LiveEventBus.get("map_item_show_event").post(UCarMapInfo.fromBundle(turn));
        WeatherBean today = new WeatherBean();
        today.setTemperature("21");
        today.setDescription("Sunny");
        today.setCityName("Hangzhou");
        today.setTomorrowDescription("Rain");
        weather.bindWeather(today);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        for (View nav : new View[] {nav1, nav2}) {
            assertTrue(apart(nav.findViewById(R.id.icon_view), nav.findViewById(R.id.tv_distance),
                    nav.findViewById(R.id.tv_action), nav.findViewById(R.id.tv_address), nav.findViewById(R.id.progress_view)));
        }
        assertTrue(apart(music.findViewById(R.id.layout_cover), music.findViewById(R.id.text_container),
                music.findViewById(R.id.music_card_play), music.findViewById(R.id.music_card_next), music.findViewById(R.id.progressbar)));
        assertTrue(apart(weather.findViewById(R.id.today_temperature), weather.findViewById(R.id.today_weather_tv),
                weather.findViewById(R.id.now_city), weather.findViewById(R.id.bottom_bar_bg)));
        assertEquals(456, mirror.findViewById(R.id.phone_mirror_bg).getHeight()); // the background fills the card
    }

    @Test
    public void aRouteOnTheBusSwitchesThePage() {
        HomeActivity activity = startOnCarDisplay();
        shadowOf(Looper.getMainLooper()).idle();

        UCarFragmentManager.jumpTo("settings_home_fragment");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("settings_home_fragment", HomeFragmentManager.getInstance().getActiveFragment().getTag());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home_card_v2_fragment").isHidden());

        // Clearing the media app sends only the media and apps pages back to the cards.
        LiveEventBus.get("event_clear_media_app").post("com.example.music");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("settings_home_fragment", HomeFragmentManager.getInstance().getActiveFragment().getTag());
    }

    @Test
    public void carKeysGoThroughTheNavigationController() {
        startOnCarDisplay();
        shadowOf(Looper.getMainLooper()).idle();
        UCarFragmentManager.jumpTo("settings_home_fragment");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The voice key before the startup chain has finished only says the assistant is loading.
        NavigationController.getInstance().pauseNavigation();
        assertEquals("The voice assistant is loading", ShadowToast.getTextOfLatestToast());

        // The home key leaves the settings page for the card grid.
        NavigationController.getInstance().stopNavigation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("home_card_v2_fragment", HomeFragmentManager.getInstance().getActiveFragment().getTag());
    }

    @Test
    public void theDeferredStartupChainEnablesVoiceAtItsEnd() {
        startOnCarDisplay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(AsrFlag.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AsrFlag.isEnabled());
    }

    @Test
    public void homeAsksForThePhoneStateAndTellsTheGrant() {
        HomeActivity activity = startOnCarDisplay();
        Intent prompt = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("home_read_phone", prompt.getStringExtra("extra_request_id"));

        List<String> told = new ArrayList<>();
        LiveEventBus.get("READ_PHONE_STATE", String.class).observe(activity, told::add);
        Map<String, Object> result = new HashMap<>();
        result.put("requestId", "home_read_phone");
        result.put("permissions", Collections.singletonMap(Manifest.permission.READ_PHONE_STATE, true));
        LiveEventBus.get("permission_request_result").post(result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("refresh"), told);
    }

    @Test
    public void anAppBlockedOnTheCarDisplayOpensTheBlockTips() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "miui.car.permission.MI_CARLINK_STATUS", Manifest.permission.READ_PHONE_STATE);
        HomeActivity activity = startOnCarDisplay();
        // Without the caller's intent there is nothing to tell about.
        activity.sendBroadcast(new Intent("not_support_in_mutil_display_activitys_action")
                .putExtra("type", 2).putExtra("src_intent", new Intent()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        Intent src = new Intent().putExtra("src_intent_from_caller", new Intent("com.example.OPEN"));
        activity.sendBroadcast(new Intent("not_support_in_mutil_display_activitys_action")
                .putExtra("type", 2).putExtra("src_intent", src));
        shadowOf(Looper.getMainLooper()).idle();

        Intent tips = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PhoneBlockTipsActivity.class.getName(), tips.getComponent().getClassName());
        Intent blocked = tips.getParcelableExtra("src_intent");
        assertEquals("com.example.OPEN", blocked.<Intent>getParcelableExtra("src_intent_from_caller").getAction());
    }

    /** Installs the phone app, starts the car home and waits until its app list is loaded. */
    private HomeActivity startWithThePhoneAppListed(PackageManager pm) {
        PackageInfo phone = new PackageInfo();
        phone.packageName = "com.android.phone";
        shadowOf(pm).installPackage(phone);
        HomeActivity activity = startOnCarDisplay();
        for (int i = 0; i < 100 && AppViewModel.getAppList().getValue().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // loaded on the io pool
        }
        return activity;
    }

    @Test
    public void installedAppsAreOfferedForTheDockAndANewInstallJoinsThem() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        HomeActivity activity = startWithThePhoneAppListed(pm);
        assertEquals("com.android.phone", AppViewModel.getAppList().getValue().get(0).packageName);

        PackageInfo nav = new PackageInfo();
        nav.packageName = "com.example.nav";
        shadowOf(pm).installPackage(nav);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.nav")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.nav", AppViewModel.getAppList().getValue().get(1).packageName);
    }

    @Test
    public void anUpdatedAppStaysOnTheDockAndInTheAppListOnce() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        HomeActivity activity = startWithThePhoneAppListed(pm);
        int apps = AppViewModel.getAppList().getValue().size();
        ApplicationInfo onDock = new ApplicationInfo();
        onDock.packageName = "com.android.phone";
        AppViewModel.getDockApps().setValue(new ArrayList<>(java.util.Arrays.asList(onDock)));

        // An update replaces the package: removed, then added, both marked as replacing.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.android.phone"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.android.phone"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(apps, AppViewModel.getAppList().getValue().size());
        assertEquals("com.android.phone", AppViewModel.getDockApps().getValue().get(0).packageName);
    }

    /** The weather app's provider on the phone: today's and tomorrow's rows. */
    public static class WeatherApp extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor rows = new MatrixCursor(new String[] {"day", "temperature", "description", "city_name"});
            rows.addRow(new Object[] {"1", "21°C", "Sunny", "Hangzhou"});
            rows.addRow(new Object[] {"2", "18°C", "Rain", "Hangzhou"});
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static TextView awaitWeatherCity(HomeActivity activity) {
        TextView city = null;
        for (int i = 0; i < 100 && (city == null || city.getText().length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // fetched on a thread of its own
            city = activity.findViewById(R.id.now_city);
        }
        return city;
    }

    @Test
    public void theWeatherCardShowsTheWeatherAppsData() {
        Robolectric.setupContentProvider(WeatherApp.class, "weather");
        HomeActivity activity = startOnCarDisplay();
        TextView city = awaitWeatherCity(activity);
        assertEquals("Hangzhou", city.getText().toString());
        assertEquals("21°", ((TextView) activity.findViewById(R.id.today_temperature)).getText().toString());
        assertEquals("Sunny", ((TextView) activity.findViewById(R.id.today_weather_tv)).getText().toString());
        // The weather and the city are read below the temperature, not over it.
        View temperature = activity.findViewById(R.id.today_temperature);
        assertTrue(top(activity.findViewById(R.id.today_weather_tv)) >= top(temperature) + temperature.getHeight());
        assertTrue(top(city) > top(activity.findViewById(R.id.today_weather_tv)));
    }

    /** Today's row with its sunrise and sunset as the weather app gives them, in epoch milliseconds. */
    public static class WeatherAppWithSunTimes extends WeatherApp {
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor rows = new MatrixCursor(new String[] {"day", "temperature", "description", "city_name", "sunrise", "sunset"});
            rows.addRow(new Object[] {"1", "21°C", "Sunny", "Hangzhou", "1700000000000", "1700040000000"});
            return rows;
        }
    }

    @Test
    public void theWeatherCardShowsTheWeatherWithItsSunTimes() {
        Robolectric.setupContentProvider(WeatherAppWithSunTimes.class, "weather");
        HomeActivity activity = startOnCarDisplay();
        TextView city = awaitWeatherCity(activity);
        assertEquals("Hangzhou", city.getText().toString());
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(1700000000000L)), WeatherDataSource.sunrise);
        WeatherDataSource.sunrise = "";
        WeatherDataSource.sunset = "";
    }

    @Test
    public void theCarsHomeCommandFromTheDataBusLeavesThePageForTheCards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataBusService bus = Robolectric.setupService(DataBusService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataBusService.class), bus.onBind(null));
        LauncherDataBusClient.sInstance = null;
        LauncherDataBusClient.getInstance(app); // as UCarApplication.onCreate does
        startOnCarDisplay();
        UCarFragmentManager.jumpTo("settings_home_fragment");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The data bus hands the car's "open launcher view" to the observer the client registered.
        ((IDataObserver) bus.observers.get(bus.observers.size() - 1)).openLauncherView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("home_card_v2_fragment", HomeFragmentManager.getInstance().getActiveFragment().getTag());
    }

    @Test
    public void aCallAskedForOnTheBusIsPlacedFromThePhonePage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        startOnCarDisplay();
        shadowOf(Looper.getMainLooper()).idle();

        LiveEventBus.get("action_call_fragment_jump").post("10086");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("phone_home_fragment", HomeFragmentManager.getInstance().getActiveFragment().getTag());
        TelecomManager telecom = app.getSystemService(TelecomManager.class);
        assertEquals("tel:10086", shadowOf(telecom).getLastOutgoingCall().address.toString());
    }

    /** Each view is drawn with a size, and none lies over another. */
    static boolean apart(View... views) {
        Rect[] at = new Rect[views.length];
        for (int i = 0; i < views.length; i++) {
            int[] xy = new int[2];
            views[i].getLocationInWindow(xy);
            at[i] = new Rect(xy[0], xy[1], xy[0] + views[i].getWidth(), xy[1] + views[i].getHeight());
            if (at[i].isEmpty()) return false;
            for (int j = 0; j < i; j++) {
                if (Rect.intersects(at[i], at[j])) return false;
            }
        }
        return true;
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }
}
