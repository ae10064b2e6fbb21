/*
 * Hosts the phone driving-mode settings screen and starts driving mode itself. The fragment builds
 * its preferences from XML and wires the clicks: starting driving mode, opening the Bluetooth
 * auto-open list, pinning a home-screen shortcut, and storing the exit checkbox. The shortcut
 * relaunches this activity with a boolean extra. onCreate and onNewIntent read that extra and,
 * once ensureCastingConnected passes, call launchDrivingMode. launchDrivingMode refuses to start
 * while casting is active, a connection exists or the app is in multi-window mode; otherwise it
 * starts DrivingModeMainActivity and DrivingModeWindowService and then finishes.
 */
package com.jalririx.launcher.phone.driving;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import app.tracking.api.TrackManager;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsActivity;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.miui.carlink.castfwk.CastingActivity;
import com.miui.carlink.castfwk.wireless.bt.BleUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import miuix.preference.CheckBoxPreference;
import miuix.preference.TextButtonPreference;
import miuix.preference.TextPreference;

/**
 * 手机驾驶模式设置页
 */
public class DrivingModeSettingActivity extends BaseSettingsActivity {
    private static final String TAG = "DrivingModeSettingActivity";
    /**
     * Serves both as the boolean extra that marks a shortcut launch and as the shortcut ID that
     * createShortcut builds, looks up among pinned shortcuts and re-enables.
     */
    private static final String KEY_DRIVING_MODE_SHORTCUTS = "phone_driving_mode_shortcuts";
    /**
     * SharedPreferences key that holds the exit-driving-mode checkbox value; it reads as false
     * when it has never been written.
     */
    private static final String KEY_DRIVING_MODE_CLOSED = "key_driving_mode_closed";
    private static final String KEY_EXIT_PHONE_DRIVING_MODE = "exit_phone_driving_mode";
    /**
     * Global setting read as an int with default 0; only a value of 0 lets driving mode start,
     * both in the fragment and in launchDrivingMode.
     */
    private static final String UCAR_CASTING_STATE_KEY = "ucar_casting_state";

    /**
     * Assigned in createFragment, so it stays null until the base activity asks for the fragment.
     */
    public DrivingModeSettingFragment settingFragment;

    /**
     * Delegates to ensureCastingConnected unchanged, including returning false for a null context.
     */
    public static boolean checkCasting(Context context) {
        return ensureCastingConnected(context);
    }

    public static class DrivingModeSettingFragment extends BaseSettingsFragment {
        private static final String TAG = "DrivingModeSettingFragment";

        /**
         * Kept after the lookup; if the XML has no such key it is null and no button listener is
         * attached.
         */
        public TextButtonPreference shortcutsPreference;

        @Override
        public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
            addPreferencesFromResource(R.xml.driving_model_setting);
            TextPreference drivingMode = findPreference("phone_driving_mode");
            TextPreference autoOpen = findPreference("phone_driving_mode_auto_open");
            shortcutsPreference = findPreference("phone_driving_mode_shortcuts");

            if (drivingMode != null) {
                drivingMode.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Starting is allowed only when the global casting state is 0 and
                        // ConnectTypeUtil reports "none". For example, state 1, or state 0 with
                        // any type other than "none", goes to the toast branch instead.
                        int state = Settings.Global.getInt(requireContext().getContentResolver(), UCAR_CASTING_STATE_KEY, 0);

                        if (state == 0 && ConnectTypeUtil.getCurrentType().equals("none")) {
                            // When the check fails, ensureCastingConnected has already opened
                            // CastingActivity, so the click is consumed without starting driving
                            // mode.
                            if (!checkCasting(getActivity())) {
                                return true;
                            }
                            // getActivity() can be null or a different host, and the instanceof
                            // test rejects both; launchDrivingMode then repeats the casting and
                            // connect-type checks itself.
                            if(getActivity() instanceof DrivingModeSettingActivity) {
                                startDrivingModeFor((DrivingModeSettingActivity) getActivity());
                            }
                            return true;
                        } else {
                            LogUtils.d(TAG, "ucar_casting_state " + state);
                            ToastUtils.showToastRes(getActivity(), R.string.galdera_connected_hint, Toast.LENGTH_SHORT);
                        }
                        return true;
                    }
                });
            }

            if (autoOpen != null) {
                autoOpen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Uses the same permission gate as the start path but skips the
                        // casting-state check; the Bluetooth list opens only after the gate
                        // passes.
                        if (!checkCasting(getActivity())) {
                            return true;
                        }
                        Intent intent = new Intent(requireActivity(), DrivingModeBlueToothListActivity.class);
                        requireActivity().startActivity(intent);
                        return true;
                    }
                });
            }

            if (shortcutsPreference != null) {
                shortcutsPreference.setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createShortcut(getActivity());
                    }
                });
            }

            // The checkbox is initialised from KEY_DRIVING_MODE_CLOSED, and every change is
            // written back to that key before returning true to accept the new value.
            CheckBoxPreference finishMode = findPreference(KEY_EXIT_PHONE_DRIVING_MODE);
            boolean isDrivingModeClosed = SharedPreferenceUtils.getBoolean2(getContext(),KEY_DRIVING_MODE_CLOSED, false);
            finishMode.setChecked(isDrivingModeClosed);
            finishMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    boolean isChecked = (boolean) newValue;
                    SharedPreferenceUtils.putBoolean2(getContext(), KEY_DRIVING_MODE_CLOSED, isChecked);
                    return true;
                }
            });
        }

        /**
         * Builds a single shortcut that relaunches this activity with the shortcut extra. If a
         * pinned copy already exists, it updates that copy and re-enables it when disabled;
         * otherwise it asks the launcher to pin a new one. It returns silently when
         * ShortcutManager is unavailable.
         */
        public final void createShortcut(Context context) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager == null) return;

            Intent shortcutIntent = new Intent(context, DrivingModeSettingActivity.class);
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            shortcutIntent.putExtra(KEY_DRIVING_MODE_SHORTCUTS, true);
            // CLEAR_TASK together with NEW_TASK clears any existing task for the activity, so each
            // shortcut tap starts a fresh instance that goes through onCreate.
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, KEY_DRIVING_MODE_SHORTCUTS);
            builder.setIcon(Icon.createWithResource(context, R.drawable.ic_phone_driving_mode_quick));

            // Label resource IDs are set through getDeclaredMethod and invoke. If either lookup or
            // call throws, the catch sets the resolved string as both labels, so build() gets
            // labels either way.
            try {
                Method setShortLabelResId = builder.getClass().getDeclaredMethod("setShortLabelResId", int.class);
                setShortLabelResId.setAccessible(true);
                setShortLabelResId.invoke(builder, R.string.ucar_setting_phone_driving_mode);
                Method setLongLabelResId = builder.getClass().getDeclaredMethod("setLongLabelResId", int.class);
                setLongLabelResId.setAccessible(true);
                setLongLabelResId.invoke(builder, R.string.ucar_setting_phone_driving_mode);
                LogUtils.d(TAG, "setShortLabelResId via reflection success");
            } catch (Exception e) {
                String title = context.getString(R.string.ucar_setting_phone_driving_mode);
                builder.setShortLabel(title);
                builder.setLongLabel(title);
                LogUtils.warn(TAG, "Reflection failed: " + e.getMessage());
            }

            builder.setIntent(shortcutIntent);
            ShortcutInfo shortcutInfo = builder.build();

            // pinnedEnabled starts as true so that a missing shortcut never reaches
            // enableShortcuts; the loop stops at the first pinned entry with the same ID.
            boolean exists = false;
            boolean pinnedEnabled = true;
            List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
            for (ShortcutInfo info : pinnedShortcuts) {
                if (info.getId().equals(KEY_DRIVING_MODE_SHORTCUTS)) {
                    exists = true;
                    pinnedEnabled = info.isEnabled();
                    break;
                }
            }

            // An existing pin is refreshed in place, and a disabled one is re-enabled so the
            // launcher will open it again.
            if (exists) {
                shortcutManager.updateShortcuts(Arrays.asList(shortcutInfo));
                if (!pinnedEnabled) {
                    shortcutManager.enableShortcuts(Arrays.asList(KEY_DRIVING_MODE_SHORTCUTS));
                }
                Toast.makeText(context, R.string.driving_model_shortcuts_created, Toast.LENGTH_SHORT).show();

                LogUtils.d(TAG, "Shortcut updated successfully.");
            } else {
                // New pins go through requestPinShortcut, with an immutable broadcast
                // PendingIntent wrapping the result intent as the callback. The toast shows right
                // after the request returns, not after the user confirms. When pinning is
                // unsupported, only a warning is logged.
                if (shortcutManager.isRequestPinShortcutSupported()) {
                    Intent pinShortcutIntent = shortcutManager.createShortcutResultIntent(shortcutInfo);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                            pinShortcutIntent, PendingIntent.FLAG_IMMUTABLE);
                    shortcutManager.requestPinShortcut(shortcutInfo, pendingIntent.getIntentSender());
                    Toast.makeText(context, R.string.driving_model_shortcuts_created, Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.warn(TAG, "Launcher does not support pinning shortcuts.");
                }
            }
        }
    }

    @Override
    public String getFragmentTag() {
        return "DrivingModeSettingActivity";
    }

    @Override
    public BaseSettingsFragment createFragment() {
        // Stores the new fragment in settingFragment before handing it to the base activity.
        settingFragment = new DrivingModeSettingFragment();
        return settingFragment;
    }

    @Override
    public void onFragmentExists(Fragment fragment) {

    }

    /**
     * 启动驾驶模式
     */
    public final void launchDrivingMode() {
        // Uses the same gate as the fragment: a non-zero casting state or a connect type other
        // than "none" blocks the start. The toast is shown through a window context on the default
        // display, created with the type value 2010 as given, and the activity then finishes.
        int castingState = Settings.Global.getInt(this.getContentResolver(), UCAR_CASTING_STATE_KEY, 0);
        if (castingState != 0 || !ConnectTypeUtil.getCurrentType().equals("none")) {
            LogUtils.d(TAG, "ucar_casting_state " + castingState);
            DisplayManager displayManager = getSystemService(DisplayManager.class);
            Display defaultDisplay = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
            Context windowContext = createWindowContext(defaultDisplay, 2010, null);
            ToastUtils.showToastRes(windowContext, R.string.galdera_connected_hint, Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // Multi-window mode is refused with a toast, but unlike the casting case the activity
        // stays open.
        if (this.isInMultiWindowMode()) {
            ToastUtils.showToastRes(this, R.string.ucar_setting_phone_driving_mode_not_supporting_split_screen, Toast.LENGTH_SHORT);
            return;
        }

        // The tracking event is sent only after both refusal checks have passed.
        TrackManager.getInstance().getTrack().onEventValue("driving_mode", "feature_start");

        // The service is started without the isFrom extra, so its onStartCommand reads isFrom as
        // false and may call show2(false) on an attached toggle.
        Intent intentTOWindow = new Intent(this, DrivingModeMainActivity.class);
        intentTOWindow.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentTOWindow);

        Intent intentTOWindowManager = new Intent(this, DrivingModeWindowService.class);
        startService(intentTOWindowManager);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes immediately when ActivityManager reports a monkey test user, which skips the
        // title and any shortcut handling.
        if (ActivityManager.isUserAMonkey()) {
            LogUtils.d(TAG, "isUserAMonkey");
            finish();
            return;
        }
        this.setTitle(R.string.ucar_setting_phone_driving_mode);

        Intent intent = getIntent();
        // A launch from the shortcut carries this extra as true and goes straight to
        // launchDrivingMode after the permission gate; a normal launch just shows the settings.
        boolean isShortcutsMenu = intent.getBooleanExtra(KEY_DRIVING_MODE_SHORTCUTS, false);
        if (isShortcutsMenu) {
            if (!ensureCastingConnected(this)) {
                return;
            }
            launchDrivingMode();
        }
        LogUtils.d(TAG, "onCreate");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Applies the same shortcut handling when the launch is delivered to an existing instance.
        boolean isShortcutsMenu = intent.getBooleanExtra(KEY_DRIVING_MODE_SHORTCUTS, false);
        if (isShortcutsMenu) {
            if (!ensureCastingConnected(this)) {
                return;
            }
            launchDrivingMode();
        }
        LogUtils.d(TAG, "onNewIntent");
    }

    /**
     * Returns true only when BleUtils.checkOverlayPermission passes. Otherwise it starts
     * CastingActivity with castingType 15 and returns false. NEW_TASK is needed because the
     * context may not be an Activity. A null context returns false without starting anything.
     */
    public static boolean ensureCastingConnected(Context context) {
        if (context == null) {
            return false;
        }

        if (BleUtils.checkOverlayPermission(context)) {
            return true;
        }

        Intent intent = new Intent(context, CastingActivity.class);
        intent.putExtra("castingType", 15);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }

    /**
     * Static entry point the fragment uses to run launchDrivingMode on its host activity.
     */
    public static void startDrivingModeFor(DrivingModeSettingActivity activity) {
        activity.launchDrivingMode();
    }
}
