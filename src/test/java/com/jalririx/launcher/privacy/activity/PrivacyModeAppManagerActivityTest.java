package com.jalririx.launcher.privacy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.skin.SkinManager;
import model.AppListItem;
import privacy.PrivacyModeStorage;

/** Privacy mode: hiding an installed car app stores it in the privacy app list when the page stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class PrivacyModeAppManagerActivityTest {
    private static final String MUSIC = "com.netease.cloudmusic";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LiveEventBus.config().autoClear(true).lifecycleObserverAlwaysActive(false);
        SkinManager.instance = null;
        SkinManager.init(app);
        Utils.init(app);
        // As UCarApplication does after its expiry check; the app cache may hold an earlier test's list.
        CarThirdAppsManager.getInstance().init(app);
        CarThirdAppsManager.getInstance().getAllAvailableAppCache().clear();
    }

    @Test
    public void hiddenAppIsStoredWhenThePageStops() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo music = new PackageInfo();
        music.packageName = MUSIC;
        music.versionCode = Integer.MAX_VALUE;
        music.applicationInfo = new ApplicationInfo();
        music.applicationInfo.packageName = MUSIC;
        shadowOf(app.getPackageManager()).installPackage(music);

        ActivityController<PrivacyModeAppManagerActivity> controller =
                Robolectric.buildActivity(PrivacyModeAppManagerActivity.class).setup();
        PrivacyModeAppManagerActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        int position = -1;
        for (int i = 0; i < activity.adapter.visibleItems.size(); i++) {
            AppListItem item = activity.adapter.visibleItems.get(i);
            if (item.getAppWhiteItem() != null && MUSIC.equals(item.getAppWhiteItem().getPackageName())) {
                position = i;
            }
        }
        activity.recyclerView.scrollToPosition(position);
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 4000);
        View row = activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        // The hide button sits beside the app's name, not over it.
        assertTrue(row.findViewById(R.id.iv_operation).getLeft() >= row.findViewById(R.id.tv_name).getRight());
        row.findViewById(R.id.iv_operation).performClick();
        controller.pause().stop();

        assertEquals(Collections.singletonList(MUSIC),
                PrivacyModeStorage.loadAppList(app, "privacy_mode_not_available_app_list"));
    }

    @Test
    public void aJumpPostedBeforeThePageOpensDoesNotCloseIt() {
        LiveEventBus.get("action_fragment_jump_from_data").post(new Bundle());
        PrivacyModeAppManagerActivity activity =
                Robolectric.buildActivity(PrivacyModeAppManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LiveEventBus.get("action_fragment_jump_from_data").post(null);

        assertFalse(activity.isFinishing());
    }
}
