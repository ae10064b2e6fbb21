/*
 * Shows and edits the stored settings of one car-link device. The activity works out which device
 * to show, from the intent or else the first stored device whose casting state is 1, and hosts the
 * nested fragment. The fragment reads that device's row from DatabaseManager on a worker thread.
 * applyEntity then fills in and reveals preferences on the UI thread, based on the device's
 * connect type and connect model. Most switches write back to the database, SPUtils or
 * SharedPreferences, and LiveEventBus events keep the connection state, day/night choice and
 * screen entries current while the fragment is alive.
 */
package com.jalririx.launcher.settings.phone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.DisplayMetricsUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MobileFirstManager;
import com.jalririx.common.utils.SettingsUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.correction.SeldeDorSettingsActivity;
import com.jalririx.launcher.settings.phone.resolution.ResolutionSettingsActivity;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.wireless.bt.BleScreenOffWakeUp;

import autoconnect.AutoConnectManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import galdera.IxraTroManager;
import carlink.db.DatabaseManager;
import device.CarLinkDeviceEntity;
import carlink.alraren.EasyAutoConnectManager;
import alrerel.ShareNetworkManager;

import java.util.List;

import miuix.appcompat.app.AlertDialog;
import miuix.preference.DropDownPreference;
import miuix.preference.TextPreference;

public class UBrideRaInfoActivity extends BaseSettingsActivity implements miuix.autodensity.AutoDensityAware {
    public UBrideRaInfoFragment fragment;
    /**
     * Device id from the "device_id" extra or, when that is missing, the casting device found in
     * onCreate. The fragment reads it through getCarDeviceId when its own intent lookup is empty.
     */
    public String deviceId;

    @Override
    public String getFragmentTag() {
        return "UBrideRaInfoActivity";
    }

    @Override
    public BaseSettingsFragment createFragment() {
        fragment = new UBrideRaInfoFragment();
        return fragment;
    }

    @Override
    public void onFragmentExists(Fragment existingFragment) {}

    public String getCarDeviceId() {
        return deviceId;
    }

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent, neither the device id nor the title is set here.
        if (intent != null) {
            deviceId = intent.getStringExtra("device_id");
            String deviceName = intent.getStringExtra("device_name");
            // Only a missing device id triggers the fallback. Only the first stored device with
            // casting state 1 is used. If none is casting, deviceId keeps the intent value, which
            // may be null.
            if (deviceId == null) {
                // Fall back to the device that is currently casting
                List<CarLinkDeviceEntity> entities = DatabaseManager.getInstance().queryAllCarlinkDevices();
                for (CarLinkDeviceEntity entity : entities) {
                    if (entity.getCastingState() == 1) {
                        deviceId = entity.getDeviceId();
                        setTitle(entity.getDeviceName());
                        break;
                    }
                }
            }
            // Title order: the casting-device fallback sets its name first, and a non-empty
            // "device_name" extra then overrides it, so the extra wins when both apply.
            if (!TextUtils.isEmpty(deviceName)) {
                setTitle(deviceName);
            }
        }
    }

    /**
     * Fields are written from two places. onCreatePreferences sets the preference references and
     * saved display settings. applyEntity copies device data (connectType, deviceName, casting,
     * autoConnectOn), which the click and change listeners read at the moment they fire.
     */
    public static class UBrideRaInfoFragment extends BaseSettingsFragment {
        public DropDownPreference screenShowPref;
        public TextPreference autoConnectTypePref;
        public SwitchPreference autoConnectPref;
        public SwitchPreference galderaShowPref;
        public TextPreference deletePref;
        public SharedPreferences prefs;
        /**
         * Saved day/night mode from DayNightHelper: 0 follow car, 1 follow time, 2 light, 3 dark.
         * Each mode equals the index of its screen-show entry.
         */
        public int displayMode;
        public boolean autoConnectOn = false;
        public boolean galderaOpen = false;
        public TextPreference bluetoothNamePref;
        public TextPreference apNamePref;
        public TextPreference connectTypePref;
        public TextPreference connectStatePref;
        public TextPreference castAppManagerPref;
        public String deviceId;
        /**
         * True while the loaded device's casting state is above 0. Refreshed by
         * refreshConnectState and read by the screen-show, delete and network-sharing listeners.
         */
        public boolean casting = false;
        /**
         * Keeps its default 0 until applyEntity runs, so code reading it earlier treats the device
         * as type 0.
         */
        public int connectType;
        public String deviceName;
        public Preference seldeDorPref;
        /**
         * Boxed so it can stay null until the user first toggles the sharing switch.
         */
        public Boolean alreRelEnabled;
        public SwitchPreference sharePref;
        public SwitchPreference closeWifiPref;

        public AlertDialog closeConnectionDialog;
        public AlertDialog deleteDialog;
        private static final String TAG = "BaseMiuixSettingsFragment";

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.ucar_connect_info);
            bluetoothNamePref = (TextPreference) findPreference("ucar_bluetooth_name");
            autoConnectTypePref = (TextPreference) findPreference("ucar_auto_connection_type");
            apNamePref = (TextPreference) findPreference("ucar_ap_name");
            connectTypePref = (TextPreference) findPreference("ucar_connect_type");
            connectStatePref = (TextPreference) findPreference("ucar_connect_state");
            castAppManagerPref = (TextPreference) findPreference("ucar_cast_app_manager");
            autoConnectPref = (SwitchPreference) findPreference("ucar_auto_connection");
            screenShowPref = (DropDownPreference) findPreference("ucar_screen_show");
            galderaShowPref = (SwitchPreference) findPreference("ucar_galdera_show");
            deletePref = (TextPreference) findPreference("ucar_delete");
            seldeDorPref = findPreference("key_screen_correction");
            sharePref = (SwitchPreference) findPreference("share_net");
            closeWifiPref = (SwitchPreference) findPreference("ucar_close_wifi");

            // These three rows start hidden. applyEntity reveals them only for a non-empty
            // Bluetooth name, a connect model with a known title, or a car-AP model.
            if (bluetoothNamePref != null) bluetoothNamePref.setVisible(false);
            if (autoConnectTypePref != null) autoConnectTypePref.setVisible(false);
            if (apNamePref != null) apNamePref.setVisible(false);

            // The fragment's own intent extra takes priority. The activity's id, which may come
            // from the casting-device fallback, is used only when the extra is null or empty.
            Intent intent = getHostActivity().getIntent();
            if (intent != null) {
                deviceId = intent.getStringExtra("device_id");
            }
            if (TextUtils.isEmpty(deviceId) && getHostActivity() instanceof UBrideRaInfoActivity) {
                deviceId = ((UBrideRaInfoActivity) getHostActivity()).getCarDeviceId();
            }

            LogUtils.info(TAG, "onCreatePreferences mDeviceId: " + deviceId);
            // The query result is posted back to the UI thread, so it cannot run until this method
            // returns. The init calls below therefore still see the field defaults, such as
            // connectType 0 and casting false.
            requestDeviceInfo();

            // These SharedPreferences back only the galdera display switch, under
            // "is_open_galdera".
            prefs = BaseApplication.getAppContext().getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
            displayMode = DayNightHelper.getInstance().getSavedMode();
            galderaOpen = prefs.getBoolean("is_open_galdera", false);

            initScreenShow();
            initGalderaShow();
            initDeleteClick();
            initSeldeDorClick();

            // A connection state change re-queries the device row instead of using the posted
            // string.
            LiveEventBus.get("action.phone.settings.connect_state_change", String.class).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String state) {
                    UBrideRaInfoFragment.this.refreshConnectState();
                }
            });

            // The payload is compared with the event name, so only posts carrying that exact
            // string resync the screen-show selection. initScreenShow posts one after applying a
            // mode.
            LiveEventBus.get("action_day_night_switch").observe(this, obj -> {
                if (obj.equals("action_day_night_switch")) {
                    UBrideRaInfoFragment.this.syncDayNightMode();
                }
            });

            // When no connection is ready, both display entries are shown. Once one is ready, they
            // stay visible only in normal work mode; in any other work mode both are hidden.
            LiveEventBus.get("connect_state", String.class).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String state) {
                    if (!ConnectTypeUtil.isConnectionReady()) {
                        if (screenShowPref != null) {
                            screenShowPref.setVisible(true);
                        }
                        if (seldeDorPref != null) {
                            seldeDorPref.setVisible(true);
                        }
                        return;
                    }
                    boolean isNormalMode = WorkModeHelper.getInstance().isNormalWorkMode();
                    if (screenShowPref != null) {
                        screenShowPref.setVisible(isNormalMode);
                    }
                    if (seldeDorPref != null) {
                        seldeDorPref.setVisible(isNormalMode);
                    }
                }
            });
            // Posting right after registering makes the observer run, so the first visibility
            // matches the current connection instead of waiting for the next state change.
            LiveEventBus.get("connect_state", String.class).post("connect_state");
        }

        /**
         * An empty id skips the lookup entirely, leaving every device-dependent row as laid out.
         * The worker task stops if the host activity is gone or no row exists for the id.
         */
        public final void requestDeviceInfo() {
            if (TextUtils.isEmpty(deviceId)) return;

            // The query runs on a worker thread, and applyEntity is posted back to the UI thread
            // because it touches preferences.
            ThreadUtils.submitTask(() -> {
                CarLinkDeviceEntity entity = DatabaseManager.getInstance().queryCarlinkDevice(deviceId);
                LogUtils.info(TAG, "loadDeviceInfo entity: " + entity);
                if (getHostActivity() == null || entity == null) return;
                getHostActivity().runOnUiThread(() -> applyEntity(entity));
            });
        }
        
        /**
         * Only the casting flag and the state text are updated; type, model and switches keep the
         * values applyEntity gave them.
         */
        public final void refreshConnectState() {
            if (TextUtils.isEmpty(deviceId)) return;

            ThreadUtils.submitTask(() -> {
                CarLinkDeviceEntity entity = DatabaseManager.getInstance().queryCarlinkDevice(deviceId);
                if (entity == null || !isAdded()) return;

                // Any casting state above 0 counts as casting here, while the activity's fallback
                // and init5g test for exactly 1.
                boolean isCasting = entity.getCastingState() > 0;
                if (getHostActivity() != null) {
                    getHostActivity().runOnUiThread(() -> {
                        casting = isCasting;
                        if (connectStatePref != null) {
                            if (isCasting) {
                                connectStatePref.setText(getResources().getString(R.string.ucar_casting_text));
                            } else {
                                connectStatePref.setText(getResources().getString(R.string.ucar_has_disconnected_text));
                            }
                        }
                    });
                }
            });
        }

        /**
         * The posted call can arrive after the fragment was detached; the isAdded guard covers
         * that and the getResources calls below. The fields are set first because
         * getConnectTypeTitle and updateAutoConnectSummary read connectType.
         */
        public final void applyEntity(CarLinkDeviceEntity entity) {
            if (!isAdded() || entity == null) return;

            int type = entity.getConnectType();
            connectType = type;
            deviceName = entity.getDeviceName();
            casting = entity.getCastingState() > 0;
            autoConnectOn = entity.isAutoConnect();

            String btName = entity.getBtName();
            int connectModel = entity.getConnectModel();
            String ssid = entity.getWifiSsid();

            if (bluetoothNamePref != null) {
                if (btName != null && !btName.isEmpty()) {
                    bluetoothNamePref.setText(btName);
                    bluetoothNamePref.setVisible(true);
                } else {
                    bluetoothNamePref.setVisible(false);
                }
            }

            // The SSID text is filled in whenever present, but the row becomes visible only
            // through getConnectTypeTitle for a car-AP model.
            if (ssid != null && !ssid.isEmpty() && apNamePref != null) {
                apNamePref.setText(ssid);
            }

            if (autoConnectTypePref != null) {
                // Example: a type 1 device with model 4 gets the car-AP title and, as a side
                // effect, the AP row with its SSID. Type 1 with model 2 shows the car WLAN title
                // and keeps the AP row hidden. Model -1 hides the type row.
                if (connectModel != -1) {
                    String modelName = getConnectTypeTitle(connectModel);
                    if (modelName != null && !modelName.isEmpty()) {
                        autoConnectTypePref.setText(modelName);
                        autoConnectTypePref.setVisible(true);
                    } else {
                        autoConnectTypePref.setVisible(false);
                    }
                } else {
                    autoConnectTypePref.setVisible(false);
                }
            }

            if (connectTypePref != null) {
                // Connect type codes: 0 is screen casting, 1 is GaldeRa, 2 is AlraRen. Any
                // other value leaves the text from the layout.
                if (type == 0) {
                    connectTypePref.setText(getResources().getString(R.string.ucar_mov_screen_text));
                } else if (type == 1) {
                    connectTypePref.setText(getResources().getString(R.string.baidu_galdera_text));
                } else if (type == 2) {
                    connectTypePref.setText(getResources().getString(R.string.alraren_text));
                }
            }

            if (connectStatePref != null) {
                if (casting) {
                    connectStatePref.setText(getResources().getString(R.string.ucar_casting_text));
                } else {
                    connectStatePref.setText(getResources().getString(R.string.ucar_has_disconnected_text));
                }
            }

            // The row key and the SPUtils key are the same string, so the switch reads and writes
            // one boolean that defaults to false.
            SwitchPreference firstGalderaPref = (SwitchPreference) findPreference("first_galdera_box");
            if (firstGalderaPref != null) {
                firstGalderaPref.setVisible(type == 1);
                // Galdera-first is a global flag, not a per-device flag, and it is shown only for
                // GaldeRa devices.
                firstGalderaPref.setChecked(SPUtils.getInstance().getBoolean("first_galdera_box"));
                firstGalderaPref.setOnPreferenceChangeListener((pref, val) -> {
                    SPUtils.getInstance().put("first_galdera_box", (Boolean) val);
                    return true;
                });
            }

            if (castAppManagerPref != null) {
                // The listener captures this entity, so the name and type passed on are those
                // loaded by applyEntity, not re-read at click time.
                castAppManagerPref.setOnPreferenceClickListener(pref -> {
                    Intent i = new Intent(getHostActivity(), UCarCastAppManagerActivity.class);
                    i.putExtra("device_id", deviceId);
                    i.putExtra("device_name", entity.getDeviceName());
                    i.putExtra("connect_type", entity.getConnectType());
                    startActivity(i);
                    return true;
                });
            }

            if (autoConnectPref != null) {
                // The change listener is attached only after the checked state is set from the
                // entity, so loading does not trigger it.
                autoConnectPref.setChecked(autoConnectOn);
                updateAutoConnectSummary();
                // Turning on needs the connect prompt switch; without it the toast shows and
                // returning false leaves the switch off. Turning off never applies directly:
                // returning false keeps it on and the dialog decides.
                autoConnectPref.setOnPreferenceChangeListener((pref, val) -> {
                    boolean enable = (Boolean) val;
                    if (enable) {
                        if (!AutoConnectManager.getInstance(getContext()).isConnectPromptSwitchOn()) {
                            Toast.makeText(getContext(), R.string.ucar_toast_autoconnect_hint, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        if (!TextUtils.isEmpty(deviceId)) {
                            // The database write is skipped for an empty id, but the switch still
                            // turns on.
                            ThreadUtils.submitTask(() -> DatabaseManager.getInstance().updateCarlinkDeviceAutoConnect(deviceId, true));
                        }
                        // The summary update is posted because the switch takes its new checked
                        // state only after this listener returns true, and
                        // updateAutoConnectSummary reads isChecked.
                        ThreadUtils.getMainHandler().post(() -> updateAutoConnectSummary());
                    } else {
                        showCloseConnectionDialog();
                        return false;
                    }
                    return true;
                });
            }

            // Only type 1 devices get the portrait switch. The three helpers below apply their own
            // type and model filters.
            if (type == 1) {
                initPortraitScreen(entity);
            }

            init5g(entity);
            initAlreRel(entity);
            initCloseWifi(entity);

            // Resolution settings are only offered for newer GaldeRa builds
            boolean isNewVersion = false;
            try {
                long currentVersion = SettingsUtils.getAppVersionCode(requireContext(), "com.baidu.galdera.xiaomi");
                // Version codes of 258 and above count as new. A missing GaldeRa package leaves
                // this false, so the resolution entry stays hidden.
                if (currentVersion >= 258L) isNewVersion = true;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.debug(TAG, "getAppVersionCode fail: " + e.getLocalizedMessage());
            }

            // Example: type 1 with a version code of 258 reveals the resolution row. A version
            // code of 257, a missing package or any other type leaves the row as laid out.
            if (type == 1 && isNewVersion) {
                TextPreference resPref = (TextPreference) findPreference("key_resolution");
                if (resPref != null) {
                    resPref.setVisible(true);
                    resPref.setOnPreferenceClickListener(pref -> {
                        Intent resIntent = new Intent(requireContext(), ResolutionSettingsActivity.class);
                        startActivity(resIntent);
                        return true;
                    });
                }
            }
        }

        /**
         * Both buttons share one listener, but only the positive button acts; cancel or dismissal
         * leaves everything untouched. Cleanup runs on a worker thread in the order below and
         * finishes the activity last, on the UI thread.
         */
        public final void showDeleteDialog() {
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ThreadUtils.submitTask(() -> {
                        DatabaseManager.getInstance().deleteCarlinkDevice(deviceId);
                        // Per-device SPUtils keys are the base key followed by the device id. Both
                        // close-Wi-Fi flags for this device are reset to false.
                        SPUtils.getInstance().put("key_close_wifi_dialog" + deviceId, false);
                        SPUtils.getInstance().put("key_close_wifi" + deviceId, false);
                        if (getHostActivity() != null) {
                            BleScreenOffWakeUp.getInstance(getHostActivity().getApplicationContext()).deleteUniqueCode(deviceId);
                        }
                        if (getContext() != null) {
                            IxraTroManager.getInstance(getContext()).deleteConnectInfo(deviceId);
                            EasyAutoConnectManager.getInstance(getContext()).deleteConnectInfo(deviceId);
                            // clearSeldeDorConfig needs the deviceName set by applyEntity; if the
                            // row never loaded, the correction settings are left as they are.
                            clearSeldeDorConfig();
                            // casting holds the value last set by applyEntity or
                            // refreshConnectState, and the disconnect broadcast is sent only when
                            // it is true.
                            if (casting) {
                                Intent intent = new Intent("com.miui.carlink.action.DISCONNECT_CAST_ACTION");
                                getContext().sendBroadcast(intent);
                            }
                        }
                        if (getHostActivity() != null) {
                            getHostActivity().runOnUiThread(() -> finishWithResult());
                        }
                    });
                }
            };

            deleteDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.ucar_delete_dialog_title)
                    .setMessage(R.string.ucar_delete_dialog_message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ucar_delete_dialog_comfirm, listener)
                    .setNegativeButton(R.string.ucar_delete_dialog_cancel, listener)
                    .create();
            deleteDialog.show();
        }

        /**
         * Reached only from the delete task, after all its cleanup steps, so RESULT_OK follows a
         * completed deletion.
         */
        private void finishWithResult() {
            getHostActivity().setResult(Activity.RESULT_OK);
            getHostActivity().finish();
        }

        /**
         * There are three summaries: checked with type 0, checked with any other type, and
         * unchecked for every type. Example: before the row loads, connectType is 0, so a checked
         * switch shows the type-0 summary.
         */
        public final void updateAutoConnectSummary() {
            if (autoConnectPref == null) return;
            if (autoConnectPref.isChecked()) {
                if (connectType == 0) {
                    autoConnectPref.setSummary(R.string.ucar_auto_connection_summary);
                } else {
                    autoConnectPref.setSummary(R.string.ucar_autoconnect_switch_summary);
                }
            } else {
                autoConnectPref.setSummary(R.string.ucar_auto_connection_summary_false);
            }
        }

        /**
         * Shown when the user tries to turn auto connect off; the switch is still on because the
         * listener returned false.
         */
        public final void showCloseConnectionDialog() {
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (connectType == 0) {
                        // The explicit summary is set here for type 0. Other types get theirs
                        // from updateAutoConnectSummary below.
                        autoConnectPref.setSummary(R.string.ucar_auto_connection_summary_false);
                    }
                    // updateAutoConnectSummary then sets the unchecked summary for every type, and
                    // the database write runs on a worker thread.
                    autoConnectPref.setChecked(false);
                    updateAutoConnectSummary();
                    ThreadUtils.submitTask(() -> DatabaseManager.getInstance().updateCarlinkDeviceAutoConnect(deviceId, false));
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // The negative button leaves the switch checked, as it already was.
                    autoConnectPref.setChecked(true);
                }
            };

            closeConnectionDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.ucar_close_connection_dialog_title)
                    .setMessage(R.string.ucar_close_connection_dialog_messageen_new)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ucar_close_connection_dialog_comfirm, listener)
                    .setNegativeButton(R.string.ucar_close_connection_dialog_cancel, listener)
                    .create();
            closeConnectionDialog.show();
        }

        /**
         * Each guard returns silently. The sharing switch is revealed only when all of these hold:
         * type 0, API level 35 or higher, the row exists, ShareNetworkManager supports this
         * device, and the link is not USB.
         */
        public final void initAlreRel(CarLinkDeviceEntity entity) {
            if (entity == null) return;

            if (entity.getConnectType() != 0) return;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return;

            if (sharePref == null) return;

            if (!ShareNetworkManager.getInstance().isDeviceSupported(entity.getDeviceId())) return;

            if (ConnectTypeUtil.isUsb()) {
                LogUtils.debug(TAG, "usb connect not show");
                return;
            }

            sharePref.setVisible(true);
            // The stored value is per device, under "share_net" followed by the id, and defaults
            // to false.
            boolean checked = SharedPreferenceUtils.getBoolean2(getContext(), "share_net" + entity.getDeviceId(), false);
            sharePref.setChecked(checked);

            sharePref.setOnPreferenceChangeListener((preference, newValue) -> onAlreRelChanged(entity, preference, newValue));

            // The observer is bound to the fragment lifecycle, and every call to
            // initAlreRel registers one more observer. alreRelEnabled stays null until the user
            // toggles the switch, so a status of 0 clears the stored flag only after a toggle to
            // on.
            LiveEventBus.get("notify_easy_conn_foreground", Integer.class).observe(this, status -> {
                if (sharePref != null && Boolean.TRUE.equals(alreRelEnabled) && status == 0) {
                    sharePref.setChecked(false);
                    SharedPreferenceUtils.putBoolean2(getContext(), "share_net" + entity.getDeviceId(), false);
                }
            });

            LogUtils.debug(TAG, "====end share====");
        }

        /**
         * Returns true so the switch takes the new value, after first saving the choice for this
         * device. Sharing starts or stops at once only while casting over a non-USB link;
         * otherwise the choice is only stored.
         */
        private boolean onAlreRelChanged(CarLinkDeviceEntity entity, Preference pref, Object newValue) {
            alreRelEnabled = (Boolean) newValue;
            SharedPreferenceUtils.putBoolean2(getContext(), "share_net" + entity.getDeviceId(), alreRelEnabled);

            if (casting && !ConnectTypeUtil.isUsb()) {
                if (alreRelEnabled) {
                    String ip = CastController.getLocalIp();
                    ShareNetworkManager.getInstance().startSharing(ip);
                } else {
                    ShareNetworkManager.getInstance().stopSharing();
                }
            }
            return true;
        }

        /**
         * The flag is stored per device under "key_close_wifi" followed by the id, with a default
         * of false. showDeleteDialog resets it.
         */
        public final void initCloseWifi(CarLinkDeviceEntity entity) {
            if (entity == null || closeWifiPref == null) {
                LogUtils.info(TAG, "closeWifiInit fail entity == null");
                return;
            }
            // The close-Wi-Fi switch is offered only when the phone acts as the access point:
            // GaldeRa with model 3, or AlraRen with model 1. Type 0 is always excluded.
            // Nonzero types other than 1 and 2 pass through.
            if (entity.getConnectType() != 0) {
                if (entity.getConnectType() == 1) {
                    if (entity.getConnectModel() != 3) {
                        LogUtils.info(TAG, "galdera entity.getConnectModel() != CONNECTION_MODE_WIRELESS_PHONE_AS_AP");
                        return;
                    }
                }
                if (entity.getConnectType() == 2) {
                    if (entity.getConnectModel() != 1) {
                        LogUtils.info(TAG, "alraRen entity.getConnectModel() != CONNECTION_MODE_WIRELESS_PHONE_AS_AP");
                        return;
                    }
                }
            } else {
                LogUtils.info(TAG, "closeWifiInit fail not carlink cast");
                return;
            }

            closeWifiPref.setVisible(true);
            boolean checked = SPUtils.getInstance().getBoolean("key_close_wifi" + entity.getDeviceId());
            LogUtils.debug(TAG, "init checked: " + checked);
            closeWifiPref.setChecked(checked);

            closeWifiPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    boolean item = (Boolean) newValue;
                    SPUtils.getInstance().put("key_close_wifi" + entity.getDeviceId(), item);
                    return true;
                }
            });
        }

        /**
         * The settings file name is built from connectType, deviceId and deviceName as loaded by
         * applyEntity. clear().apply() empties that file and writes it to disk in the background.
         */
        public final void clearSeldeDorConfig() {
            if (deviceId != null && deviceName != null) {
                SharedPreferences prefs = SharedPreferenceUtils.getPreferences(requireContext(), SharedPreferenceUtils.getSeldeDorConfigKey(connectType, deviceId, deviceName));
                prefs.edit().clear().apply();
            }
        }

        /**
         * The result depends on the connectType field, so applyEntity must set it before calling
         * this method. The car-AP modes (GaldeRa 4, AlraRen 3) also reveal apNamePref as a
         * side effect. Unmatched types or models return null.
         */
        public final String getConnectTypeTitle(int modelType) {
            if (connectType == 1) {
                if (modelType == 2) {
                    return getResources().getString(R.string.car_wlan_connect_title);
                } else if (modelType == 3) {
                    return getResources().getString(R.string.phone_ap_connect_title);
                } else if (modelType == 4) {
                    String apTitle = getResources().getString(R.string.car_ap_connect_title);
                    apNamePref.setVisible(true);
                    return apTitle;
                }
            } else if (connectType == 2) {
                if (modelType == 1) {
                    return getResources().getString(R.string.phone_ap_connect_title);
                } else if (modelType == 2) {
                    return getResources().getString(R.string.yi_lian_car_wlan_connect_title);
                } else if (modelType == 3) {
                    String apTitle = getResources().getString(R.string.car_ap_connect_title);
                    apNamePref.setVisible(true);
                    return apTitle;
                } else if (modelType == 4) {
                    return getResources().getString(R.string.yi_lian_phone_qrcode_connect_title);
                }
            }
            return null;
        }

        /**
         * Not revealed for type 0 or on API levels below 36. Example: a type 2 device with model 3
         * on API 36 shows the switch, checked from isMobileDataSelect.
         */
        public final void init5g(CarLinkDeviceEntity entity) {
            SwitchPreference mobileFirstPref = (SwitchPreference) findPreference("first_5g");
            if (entity == null || mobileFirstPref == null) return;

            int type = entity.getConnectType();
            if (type == 0) return;

            if (Build.VERSION.SDK_INT < 36) return;

            // Mobile-data-first is offered only in the car-AP models, GaldeRa 4 and AlraRen 3.
            // Nonzero types other than 1 and 2 are not filtered here.
            if (type == 1) {
                if (entity.getConnectModel() != 4) return;
            } else if (type == 2) {
                if (entity.getConnectModel() != 3) return;
            }

            mobileFirstPref.setVisible(true);
            mobileFirstPref.setChecked(entity.isMobileDataSelect());
            mobileFirstPref.setOnPreferenceChangeListener((pref, val) -> {
                boolean enable = (Boolean) val;
                // The choice is always saved to the database. It is applied live only when this
                // entity's casting state is exactly 1, and that state is the one loaded in
                // applyEntity, not re-queried.
                ThreadUtils.submitTask(() -> DatabaseManager.getInstance().updateCarlinkDeviceMobileDataSelect(entity.getDeviceId(), enable));
                if (entity.getCastingState() == 1) {
                    MobileFirstManager.getInstance().setMobileFirst(enable);
                }
                return true;
            });
        }

        /**
         * Called only for type 1 devices. Each switch change is written to the database on a
         * worker thread and accepted at once; the image and text description rows are shown
         * alongside the switch.
         */
        public final void initPortraitScreen(CarLinkDeviceEntity entity) {
            SwitchPreference portraitPref = (SwitchPreference) findPreference("galdera_portrait_screen_switch");
            if (portraitPref != null) {
                portraitPref.setVisible(true);
                portraitPref.setChecked(entity.isPortraitScreenShow());
                portraitPref.setOnPreferenceChangeListener((pref, val) -> {
                    ThreadUtils.submitTask(() -> DatabaseManager.getInstance().updateCarlinkDevicePortraitScreenShow(entity.getDeviceId(), (Boolean) val));
                    return true;
                });
            }
            Preference imageDesc = findPreference("galdera_portrait_screen_describe_image");
            if (imageDesc != null) imageDesc.setVisible(true);
            Preference textDesc = findPreference("galdera_portrait_screen_describe");
            if (textDesc != null) textDesc.setVisible(true);
        }

        /**
         * The checked state comes from the "is_open_galdera" flag read in onCreatePreferences.
         * Changes are written back with commit, which writes synchronously on the calling thread.
         */
        public final void initGalderaShow() {
            if (galderaShowPref != null) {
                if (connectType == 0) {
                    galderaShowPref.setVisible(false);
                } else if (connectType == 1) {
                    galderaShowPref.setVisible(true);
                } else if (connectType == 2) {
                    galderaShowPref.setVisible(false);
                }
                galderaShowPref.setVisible(false);
                galderaShowPref.setChecked(galderaOpen);
                galderaShowPref.setOnPreferenceChangeListener((pref, val) -> {
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("is_open_galdera", (Boolean) val);
                        editor.commit();
                    }
                    return true;
                });
            }
        }

        /**
         * A click only opens the confirmation dialog; nothing is deleted until its positive button
         * is pressed.
         */
        public final void initDeleteClick() {
            if (deletePref != null) {
                deletePref.setOnPreferenceClickListener(pref -> {
                    showDeleteDialog();
                    return true;
                });
            }
        }

        /**
         * Extras are read at click time, so before applyEntity has run the name is null and the
         * type is 0.
         */
        public final void initSeldeDorClick() {
            if (seldeDorPref != null) {
                seldeDorPref.setOnPreferenceClickListener(pref -> {
                    Intent intent = new Intent(getHostActivity(), SeldeDorSettingsActivity.class);
                    intent.putExtra("device_id", deviceId);
                    intent.putExtra("device_name", deviceName);
                    intent.putExtra("connect_type", connectType);
                    startActivity(intent);
                    return true;
                });
            }
        }

        /**
         * Entries and entry values are the same localized strings, so the listener identifies a
         * choice by comparing text. A saved mode outside 0 to 3 leaves the selection unset here.
         */
        public final void initScreenShow() {
            if (screenShowPref != null) {
                CharSequence[] values = {
                        getString(R.string.text_follow_car),
                        getString(R.string.text_follow_time),
                        getString(R.string.text_light_mode),
                        getString(R.string.text_dark_mode)
                };
                screenShowPref.setEntries(values);
                screenShowPref.setEntryValues(values);

                if (displayMode == 0) {
                    screenShowPref.setValueIndex(0);
                } else if (displayMode == 2) {
                    screenShowPref.setValueIndex(2);
                } else if (displayMode == 3) {
                    screenShowPref.setValueIndex(3);
                } else if (displayMode == 1) {
                    screenShowPref.setValueIndex(1);
                }

                screenShowPref.setOnPreferenceChangeListener((pref, newVal) -> {
                    // Changes apply only while casting. Example: choosing the dark entry calls
                    // applyMode(3) and posts action_day_night_switch, whose observer in this
                    // fragment calls syncDayNightMode to reselect index 3.
                    if (casting) {
                        String lightVal = getString(R.string.text_light_mode);
                        CharSequence selected = (CharSequence) newVal;

                        if (TextUtils.equals(lightVal, selected)) {
                            DayNightHelper.getInstance().applyMode(2);
                        } else if (TextUtils.equals(getString(R.string.text_dark_mode), selected)) {
                            DayNightHelper.getInstance().applyMode(3);
                        } else if (TextUtils.equals(getString(R.string.text_follow_car), selected)) {
                            DayNightHelper.getInstance().applyMode(0);
                        } else if (TextUtils.equals(getString(R.string.text_follow_time), selected)) {
                            DayNightHelper.getInstance().applyMode(1);
                        }
                        LiveEventBus.get("action_day_night_switch").post("action_day_night_switch");
                    } else {
                        ToastUtils.showToastRes(getContext(), R.string.ucar_screen_show_toast, Toast.LENGTH_SHORT);
                        ThreadUtils.getMainHandler().post(() -> syncScreenShowMode());
                    }
                    return true;
                });
            }
        }

        /**
         * Reached through the action_day_night_switch event. It updates display metrics through
         * DisplayMetricsUtils before reselecting; a saved mode outside 0 to 3 leaves the current
         * selection unchanged.
         */
        public final void syncDayNightMode() {
            if (screenShowPref == null) return;
            DisplayMetricsUtils.updateToPhoneMetrics(getContext());
            int mode = DayNightHelper.getInstance().getSavedMode();
            if (mode == 0) {
                screenShowPref.setValueIndex(0);
            } else if (mode == 2) {
                screenShowPref.setValueIndex(2);
            } else if (mode == 3) {
                screenShowPref.setValueIndex(3);
            } else if (mode == 1) {
                screenShowPref.setValueIndex(1);
            }
        }

        /**
         * Uses the same mapping as syncDayNightMode but skips the metrics update. It undoes a
         * screen-show choice made while not casting.
         */
        private void syncScreenShowMode() {
            if (screenShowPref == null) return;
            int mode = DayNightHelper.getInstance().getSavedMode();
            if (mode == 0) {
                screenShowPref.setValueIndex(0);
            } else if (mode == 2) {
                screenShowPref.setValueIndex(2);
            } else if (mode == 3) {
                screenShowPref.setValueIndex(3);
            } else if (mode == 1) {
                screenShowPref.setValueIndex(1);
            }
        }
    }
}
