/*
 * Shared base for the GaldeRa settings screens. onCreate applies the theme and orientation before
 * the superclass runs. It then inflates a layout with one content container and a confirm button,
 * and asks the subclass to place its first fragment through showContentFragment. Subclasses supply
 * that fragment and the tag it is stored under, and onNewIntent uses the same tag to find it
 * again. Two callbacks are handed to LiveEventBus under event strings, and each one closes the screen
 * only when the current connection or ready state confirms it.
 */
package com.jalririx.launcher.settings.phone.galdera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalririx.common.activity.BaseActionBarSettingsActivity;
import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.fold.CutoutUtils;
import app.video.ConfigManager;

public abstract class BaseGalderaActivity extends BaseActionBarSettingsActivity {

    public FragmentManager fragmentManager;
    public Button confirmButton;

    /**
     * Final, so fragmentManager is always assigned before showContentFragment runs; the
     * subclasses' fragment transactions depend on it being non-null.
     */
    public final void initFragmentManager(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
        showContentFragment();
    }

    public abstract void showContentFragment();

    public abstract String getFragmentTag();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Theme and orientation are set before super.onCreate so they apply when the window is
        // built; pad mode leaves orientation free, every other mode locks portrait.
        applyTheme();

        if (CutoutUtils.getUIState(this).isTabletUi()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_galdera_base);
        confirmButton = (Button) findViewById(R.id.btn_sure);

        // Runs after setContentView because subclasses replace fragments into R.id.content, which
        // must already exist.
        initFragmentManager(this);

        LiveEventBus.get("action_yi_lian_cast_connet_success").observe(this, this::onBrideRaSuccess);
        LiveEventBus.get("com.xiaomi.ucar.luancher.ready").observe(this, this::onGaldeRaReady);
    }

    public void applyTheme() {
        setTheme(R.style.Theme_Preference);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Found by getFragmentTag, so a subclass must add its fragments under that same tag or the
        // new intent is never forwarded.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        if (fragment != null) {
            ((BaseSettingsFragment) fragment).handleNewIntent(intent);
        }
    }

    /**
     * The state is checked again here instead of relying on the event alone, so the screen closes
     * only while a connection is really present.
     */
    private void onBrideRaSuccess(Object o) {
        if (!ConnectTypeUtil.isNone()) {
            finish();
        }
    }

    private void onGaldeRaReady(Object o) {
        if (ConnectTypeUtil.isConnectionReady()) {
            finish();
        }
    }

    /**
     * True when the Bluetooth link to the car is gone and no automatic Bluetooth set-up covers
     * it, so a connection attempt has to stop.
     */
    public boolean ensureBluetoothDevice(Context context) {
        return BluetoothUtil.getConnectedDevice() == null && !ConfigManager.isAutoBluetoothSet();
    }

    /**
     * Lets a fragment drive the activity's confirm button text and enabled state; isActive returns
     * true unless an implementer overrides it.
     */
    public interface ConnectViewCallback {
        void setButtonText(String statusText);

        void setButtonEnabled(boolean enabled);

        default boolean isEnabledByDefault() {
            return true;
        }
    }
}
