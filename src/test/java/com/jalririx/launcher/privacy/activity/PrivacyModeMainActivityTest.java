package com.jalririx.launcher.privacy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.jalririx.launcher.privacy.fragment.PrivacyModeAppListFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.skin.SkinManager;

/** The privacy-mode home on the car's display: its pages fill the screen and the used-apps row takes the pager's aspect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35, qualifiers = "w1920dp-h720dp-land")
public class PrivacyModeMainActivityTest {

    @Test
    public void opensAndShapesTheUsedAppsRow() {
        Application app = RuntimeEnvironment.getApplication();
        LiveEventBus.config().autoClear(true).lifecycleObserverAlwaysActive(false);
        SkinManager.instance = null;
        SkinManager.init(app);
        Utils.init(app);
        CarThirdAppsManager.getInstance().init(app); // as UCarApplication does after its expiry check

        // The phone was used in privacy mode before.
        app.getSharedPreferences("file_privacy_mode", Context.MODE_PRIVATE).edit()
                .putString("privacy_mode_used_app_list", "com.android.phone").commit();

        PrivacyModeMainActivity activity = Robolectric.buildActivity(PrivacyModeMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // On the car's wide display the pager is wider than tall: the large aspect, 6 columns.
        assertTrue(activity.viewPager.getHeight() > 0);
        assertEquals("6:1", ((ConstraintLayout.LayoutParams) activity.recyclerBg.getLayoutParams()).dimensionRatio);
        // The used-apps row lies over its background and gives its items a sixth of its width.
        assertEquals(activity.recyclerBg.getWidth(), activity.userListView.getWidth());
        assertEquals(activity.userListView.getWidth() / 6, activity.userListView.getChildAt(0).getWidth());
        // The page shows its apps, each name under its icon (last: the privacy app manager's entry).
        RecyclerView grid = ((PrivacyModeAppListFragment) activity.fragments.get(0)).recyclerView;
        View cell = grid.getChildAt(grid.getChildCount() - 1);
        View icon = cell.findViewById(R.id.iv_app_logo);
        assertTrue(icon.getHeight() > 0 && icon.getBottom() <= cell.findViewById(R.id.tv_name).getTop());
    }
}
