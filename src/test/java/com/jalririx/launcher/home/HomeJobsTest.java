package com.jalririx.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Icon;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.activity.PermissionRequestActivity;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.jalririx.launcher.UCarApplication;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.wms.MapStarterHelper;
import com.jalririx.launcher.notification.view.UcarNotifyMapView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorvalix.map.UCarMapInfo;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.notify.CarNotificationListenerService;
import com.miui.carlink.castfwk.notify.SmartMessageMoving;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import animation.PoiInfoManager;
import app.carlink.CarlinkServiceConnector;
import app.common.ShadowMMKV;
import notify.FloatingNotifyManager;
import relay.NotificationRelay;

import java.time.Duration;

/** Home jobs beside the grid: floating notifications, the map app's death, the home's dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class HomeJobsTest {
    /** Its setup and car-display start (as UCarActivityManager.startApp does). */
    private final HomeActivityTest home = new HomeActivityTest();

    @Before
    public void setUp() {
        home.setUp();
    }

    @After
    public void tearDown() {
        home.tearDown();
        ConnectTypeUtil.setConnectType("none");
        NotificationRelay.getInstance().setEnabled(false);
        NotificationRelay.getInstance().setMovingListener(null);
        MapConfigManager.getInstance().clearCurrentMap();
        MapConfigManager.getInstance().setCurMapIsDied(false);
        MapStarterHelper.getInstance().getMapActivityManager().mCurPkg = null;
    }

    /**
     * The cast framework hands over a car display, and the home starts on it.
     */
    private void startOnCarDisplay(Application app) {
        CarlinkServiceConnector.instance = null;
        CarlinkServiceConnector.getInstance().context = app;
        CastController.onDisplayChanged(app.getSystemService(DisplayManager.class).createVirtualDisplay("car",
                1920, 720, 160, ImageReader.newInstance(1920, 720, PixelFormat.RGBA_8888, 2).getSurface(), 0));
        FrameRateLimiter.getInstance(app);
        FloatingNotifyManager.instance = null;
        home.startOnCarDisplay();
    }

    @Test
    public void aPhoneNotificationFloatsOnTheCarDisplayWhileTheHomeRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // UCarApplication listens to the relay before its expiry check.
        NotificationRelay.getInstance().setMovingListener(UCarApplication::initUcarNotification);
        startOnCarDisplay(app);
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = new Notification.Builder(app, "chat")
                .setContentTitle("Anna").setContentText("On my way").build();
        Robolectric.setupService(CarNotificationListenerService.class).onNotificationPosted(new StatusBarNotification(
                "com.example.chat", "com.example.chat", 42, null, Process.myUid(), Process.myPid(), notification,
                Process.myUserHandle(), null, 1000L));
        shadowOf(Looper.getMainLooper()).idle();

        FloatingNotifyManager manager = FloatingNotifyManager.getInstance();
        assertTrue(manager.stackView.isAttachedToWindow());
        assertEquals(CastController.getNowDisplay(app).getDisplayId(), manager.getContext().getDisplay().getDisplayId());
        RecyclerView stack = manager.stackView.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder card = stack.findViewHolderForAdapterPosition(0);
        assertEquals("Anna", ((TextView) card.itemView.findViewById(R.id.title_view)).getText().toString());
        assertEquals("On my way", ((TextView) card.itemView.findViewById(R.id.sub_title_view)).getText().toString());
        assertTrue(HomeActivityTest.apart(card.itemView.findViewById(R.id.image_view),
                card.itemView.findViewById(R.id.title_view), card.itemView.findViewById(R.id.sub_title_view)));
    }

    @Test
    public void aNotificationRightAfterAClearFliesInToTheTopAndStays() {
        Application app = RuntimeEnvironment.getApplication();
        startOnCarDisplay(app);
        FloatingNotifyManager manager = FloatingNotifyManager.getInstance();
        manager.showNotification(new SmartMessageMoving(1, "chat", "Anna", "On my way", "10:00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, manager.layoutParams.y);

        manager.clear();
        manager.showNotification(new SmartMessageMoving(2, "chat", "Ben", "Parked", "10:01"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(manager.stackView.isAttachedToWindow());
    }

    @Test
    public void theNavigationCapsuleShowsTheNextTurnBesideItsIcon() {
        HomeActivity activity = home.startOnCarDisplay();
        UcarNotifyMapView capsule = new UcarNotifyMapView(activity); // as NavigationCapsuleWindow builds it
        activity.addContentView(capsule, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Bundle turn = new Bundle();
        turn.putParcelable("ucar.map.bundle.DIRECTION_ICON", Icon.createWithBitmap(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        turn.putString("ucar.map.bundle.DISTANCE", "300");
        turn.putString("ucar.map.bundle.DISTANCE_UNIT", "m");
        turn.putString("ucar.map.bundle.OPERATION", "Turn left onto");
        turn.putString("ucar.map.bundle.WHERE", "Wensan Road");
        LiveEventBus.get("map_item_show_event").post(UCarMapInfo.fromBundle(turn));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("300m", ((TextView) capsule.findViewById(R.id.title_view)).getText().toString());
        assertTrue(HomeActivityTest.apart(capsule.findViewById(R.id.image_view), capsule.findViewById(R.id.title_view),
                capsule.findViewById(R.id.sub_title_view), capsule.findViewById(R.id.close_view), capsule.findViewById(R.id.progress_view)));
    }

    @Test
    public void aCapsuleClosedOnceStillShowsTheNextTurn() {
        HomeActivity activity = home.startOnCarDisplay();
        UcarNotifyMapView capsule = new UcarNotifyMapView(activity);
        activity.addContentView(capsule, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        capsule.fadeOutAndClose();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Bundle turn = new Bundle();
        turn.putString("ucar.map.bundle.DISTANCE", "800");
        turn.putString("ucar.map.bundle.DISTANCE_UNIT", "m");
        LiveEventBus.get("map_item_show_event").post(UCarMapInfo.fromBundle(turn));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("800m", ((TextView) capsule.findViewById(R.id.title_view)).getText().toString());
    }

    @Test
    public void theCurrentMapsProcessDyingIsToldToTheMap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "miui.car.permission.MI_CARLINK_THIRD_APP_PROCESS_STATUS", Manifest.permission.READ_PHONE_STATE);
        HomeActivity activity = home.startOnCarDisplay();
        // The map has been running on the car display for a while (the map manager started it).
        MapConfigManager.getInstance().setNewMapPackage("com.autonavi.amapauto");
        MapStarterHelper.getInstance().getMapActivityManager().mCurPkg = "com.autonavi.amapauto";
        MapConfigManager.getInstance().setCurMapIsDied(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Another app's death is not the map's.
        activity.sendBroadcast(new Intent("miui.car.MiuiCarManager.MI_CARLINK_THIRD_APP_PROCESS_DIED")
                .putExtra("THIRD_APP_PACKAGE_NAME", "com.example.other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MapConfigManager.getInstance().isMapDied());

        activity.sendBroadcast(new Intent("miui.car.MiuiCarManager.MI_CARLINK_THIRD_APP_PROCESS_DIED")
                .putExtra("THIRD_APP_PACKAGE_NAME", "com.autonavi.amapauto"));
        // The receiver checks off the main thread that no activity of the map still runs.
        for (int i = 0; i < 100 && !MapConfigManager.getInstance().isMapDied(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(MapConfigManager.getInstance().isMapDied());
    }

    @Test
    public void aMapDestinationBroadcastWithNoExtrasIsIgnored() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("miui.car.permission.MI_CARLINK_STATUS");
        PoiInfoManager.instance = null;
        HomeActivity activity = home.startOnCarDisplay();
        // The destination receiver is turned on by the home's deferred startup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(PoiInfoManager.getInstance().receiverRegistered);

        activity.sendBroadcast(new Intent("com.miui.carlink.map.CarMapReceiver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PoiInfoManager.getInstance().hasPendingPoi);
    }

    @Test
    public void aChangedCarResolutionShowsTheConfirmTipBeforeThePhonePrompt() {
        // A Galdera car whose resolution the user changed from its default.
        ConnectTypeUtil.setConnectType("galdera");
        SharedPreferenceUtils.saveCurrentResolution("1280 x 720");
        HomeActivity activity = home.startOnCarDisplay();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog tip = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.tv_description) != null) {
                tip = (AlertDialog) shown;
            }
        }
        assertTrue(tip.isShowing());
        assertTrue(((TextView) tip.findViewById(R.id.tv_description)).getText().toString().contains("自定义分辨率"));
        assertFalse(SPUtils.getInstance().getBoolean("isNeedShowConfirmTip"));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        tip.findViewById(R.id.btn_confirm).performClick();
        assertFalse(tip.isShowing());
        Intent prompt = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), prompt.getComponent().getClassName());
    }
}
