package com.jalririx.launcher.settings.car.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.bean.SettingCategory;
import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.settings.car.activity.SettingHomeActivity;
import com.miui.carlink.castfwk.CastController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.List;

import app.skin.SkinManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35, qualifiers = "w1280dp-h720dp-land",
        shadows = SettingHomeFragmentTest.ShadowCastEngine.class)
public class SettingHomeFragmentTest {
    /** The cast engine is a native library not present in tests: record what is sent to it. */
    @Implements(CastController.class)
    public static class ShadowCastEngine {
        static HashMap<String, String> lastParams;

        @Implementation
        protected static void nativeSetParameters(HashMap<String, String> param, long currentHandle, int message) {
            lastParams = param;
        }
    }

    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        SkinManager.init(RuntimeEnvironment.getApplication());
        // the page title is static: an earlier test may have left the fragment on a sub-page
        SettingHomeFragment.mTitle = SettingHomeFragment.getDefaultTitle();
        ShadowCastEngine.lastParams = null;
    }

    private static int indexOf(List<SettingCategory> list, String title) {
        for (int i = 0; i < list.size(); i++) {
            if (title.equals(list.get(i).getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void click(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1280, 2000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuTreeLeadsToTheBitrateChoiceWhichIsStoredAndBackGoesUp() {
        SettingHomeActivity activity = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingHomeFragment fragment = (SettingHomeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("settings_home_fragment");
        RecyclerView recycler = fragment.mRecyclerView;
        List<SettingCategory> root = fragment.mAdapter.categories;
        assertTrue(root.size() > 1);
        assertEquals("设置", fragment.mTitleView.getText().toString());

        click(recycler, indexOf(root, "投屏画质"));
        assertEquals("投屏画质", fragment.mTitleView.getText().toString());
        click(recycler, indexOf(fragment.mAdapter.categories, "Mirroring bitrate"));
        List<SettingCategory> choices = fragment.mAdapter.categories;
        click(recycler, indexOf(choices, "画质优先"));
        assertEquals(2, SPUtils.getInstance().getInt("bitrate_select_mode"));
        assertEquals(String.valueOf(Constants.thresholds[2]), ShadowCastEngine.lastParams.get("videobitrate"));

        assertTrue(fragment.handleBackPressed());
        assertEquals("投屏画质", fragment.mTitleView.getText().toString());
        assertTrue(fragment.handleBackPressed());
        assertEquals("设置", fragment.mTitleView.getText().toString());
    }

    private SettingHomeFragment openSettings() {
        SettingHomeActivity activity = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("settings_home_fragment");
    }

    @Test
    public void theDesktopCardManagementRouteOpensTheDesktopCardPage() {
        SettingHomeFragment fragment = openSettings();
        fragment.setPageTitle("桌面卡片管理", new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("delete_card_fragment"));
    }

    @Test
    public void oneDpadDownPressMovesTheFocusOneRow() {
        RecyclerView recycler = openSettings().mRecyclerView;
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1280, 2000);
        assertTrue(recycler.findViewHolderForAdapterPosition(0).itemView.requestFocus());

        recycler.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        recycler.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, recycler.getChildAdapterPosition(recycler.getFocusedChild()));
    }

    @Test
    public void oneCenterKeyPressOnAFrameRateAppliesItOnce() {
        SettingHomeFragment fragment = openSettings();
        RecyclerView recycler = fragment.mRecyclerView;
        click(recycler, indexOf(fragment.mAdapter.categories, "投屏画质"));
        click(recycler, indexOf(fragment.mAdapter.categories, "帧率"));
        int[] changes = {0};
        Observer<Object> counter = event -> changes[0]++;
        LiveEventBus.get("action_fps_settings_changed").observeForever(counter);
        int row = indexOf(fragment.mAdapter.categories, "60帧");
        assertTrue(recycler.findViewHolderForAdapterPosition(row).itemView.requestFocus());

        recycler.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        recycler.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        LiveEventBus.get("action_fps_settings_changed").removeObserver(counter);
        assertEquals(1, changes[0]);
    }

    @Test
    public void frameRateChoiceIsStoredAndReadByTheCastFrameLimiter() {
        SettingHomeFragment fragment = openSettings();
        click(fragment.mRecyclerView, indexOf(fragment.mAdapter.categories, "投屏画质"));
        click(fragment.mRecyclerView, indexOf(fragment.mAdapter.categories, "帧率"));
        click(fragment.mRecyclerView, indexOf(fragment.mAdapter.categories, "60帧"));
        assertEquals(3, SPUtils.getInstance().getInt("user_setting_framerate"));
        assertEquals(60, FrameRateLimiter.getInstance(RuntimeEnvironment.getApplication()).parseTargetFrameRateFromUser());
    }
}
