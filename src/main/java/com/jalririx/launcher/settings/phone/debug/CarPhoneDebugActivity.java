/*
 * Builds a debug settings screen: the activity hosts one preference fragment that loads audio,
 * video, connection and feature switches into dropdowns and checkboxes, then writes each user
 * change back to a shared preferences store. At creation the fragment finds every preference by
 * key and wires the restore and dock-size entries. It then fills every widget from the settings
 * helpers and attaches itself as the change listener. onPreferenceChange maps each screen key to a
 * storage key. The five voice dropdowns are stored per voice type, under the selected type's value
 * plus a fixed suffix. Restoring defaults goes through a confirmation dialog, then rewrites stored
 * values in one batch and resets the widgets to match.
 */
package com.jalririx.launcher.settings.phone.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.preference.Preference;

import com.jalririx.common.Constants;
import com.jalririx.common.utils.OverlayPermissionHelper;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.DockerScaleManager;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsActivity;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;

import miuix.appcompat.app.AlertDialog;
import miuix.autodensity.AutoDensityAware;
import miuix.preference.CheckBoxPreference;
import miuix.preference.DropDownPreference;
import miuix.preference.TextPreference;

import app.video.ActiveStateHelper;
import app.video.ConfigManager;
import app.video.VideoSettings;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Hosts CarPhoneDebugFragment and sets the screen title. Its l() override always returns true.
 */
public class CarPhoneDebugActivity extends BaseSettingsActivity implements AutoDensityAware {
    /**
     * Set by createFragment and null until then. It refers to the most recently created fragment
     * instance.
     */
    public CarPhoneDebugFragment fragment;

    @Override
    public BaseSettingsFragment createFragment() {
        // Each call builds a new fragment and overwrites the field, so only the latest instance
        // stays reachable through it.
        fragment = new CarPhoneDebugFragment();
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // A fixed tag, identical on every call.
        return "CarPhoneDebugActivity";
    }

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // The base class is set up before the title resource is applied.
        super.onCreate(bundle);
        setTitle(R.string.ucar_debug_activity_title);
    }
    /**
     * Intentionally does nothing, so an existing fragment is used as it is and the fragment field
     * is not updated from it.
     */
    @Override
    public void onFragmentExists(Fragment existFragment) {
    }


    /**
     * Acts as the single change listener for every bound preference and routes each key to storage
     * in onPreferenceChange. The widget fields stay null until onCreatePreferences looks them up.
     */
    public static class CarPhoneDebugFragment extends BaseSettingsFragment
            implements Preference.OnPreferenceChangeListener {
        public DropDownPreference mediaVideoSync;

        /**
         * The five voice dropdowns after voiceType show the values stored for whichever voice type
         * is selected, and they are reloaded whenever voiceType changes.
         */
        public DropDownPreference voiceType;
        public DropDownPreference voiceQuality;
        public DropDownPreference voiceTrackNum;
        public DropDownPreference voicePacketSize;
        public DropDownPreference voiceBufferArea;
        public DropDownPreference voiceReceiveBuffer;
        public CheckBoxPreference voiceCloseAudioChannel;
        public CheckBoxPreference voiceLongPlaybackLag;
        public CheckBoxPreference voiceTurnOffSoundShunt;

        public DropDownPreference videoProfile;
        public DropDownPreference videoLevel;
        public DropDownPreference videoCodeRate;
        public DropDownPreference videoCodeRateMode;
        public CheckBoxPreference videoDumpData;
        public CheckBoxPreference videoNativeVerboseLog;

        public DropDownPreference connectWlanDuration;
        public CheckBoxPreference connectAutoConnectExit;
        public CheckBoxPreference connectBluetoothSet;
        public CheckBoxPreference minWindowsLowResolution;

        public CheckBoxPreference parallelViewportsMode;
        public CheckBoxPreference wechatSwitch;

        public CheckBoxPreference vehicleSwitch;

        public CheckBoxPreference mapMobileMode;

        /**
         * The store that every save and read in this fragment uses. It is null before onAttach,
         * which is why the read and save helpers guard against null.
         */
        public SharedPreferences preferences;

        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            // onAttach runs before onCreatePreferences, so the store is in place before any widget
            // is bound or any change can be saved.
            preferences = Constants.getAudioVideoPrefs(context);
        }

        @Override
        public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
            // Every key looked up below must exist in this XML. A missing key yields null; the
            // bind and setup helpers skip null, but restoreDefaultValues dereferences the fields
            // directly.
            addPreferencesFromResource(R.xml.ucar_phone_debug_settings);

            voiceType = (DropDownPreference) findPreference("car_voice_type");
            mediaVideoSync = (DropDownPreference) findPreference("car_media_video_sync");
            voiceQuality = (DropDownPreference) findPreference("car_voice_quality");
            voiceTrackNum = (DropDownPreference) findPreference("car_voice_track_num");
            voicePacketSize = (DropDownPreference) findPreference("car_voice_packet_size");
            voiceBufferArea = (DropDownPreference) findPreference("car_voice_buffer_area");
            voiceReceiveBuffer = (DropDownPreference) findPreference("car_voice_receive_buffer");
            voiceCloseAudioChannel = (CheckBoxPreference) findPreference("car_voice_close_audio_channel");
            voiceLongPlaybackLag = (CheckBoxPreference) findPreference("car_voice_long_playback_lag");
            voiceTurnOffSoundShunt = (CheckBoxPreference) findPreference("car_voice_turn_off_sound_shunt");

            videoProfile = (DropDownPreference) findPreference("car_video_profile");
            videoLevel = (DropDownPreference) findPreference("car_video_level");
            videoCodeRate = (DropDownPreference) findPreference("car_video_code_rate");
            videoCodeRateMode = (DropDownPreference) findPreference("car_video_code_rate_mode");
            videoDumpData = (CheckBoxPreference) findPreference("car_video_dump_data");
            videoNativeVerboseLog = (CheckBoxPreference) findPreference("car_video_native_verbose_log");

            connectWlanDuration = (DropDownPreference) findPreference("car_connect_wlan_duration");
            connectAutoConnectExit = (CheckBoxPreference) findPreference("car_connect_auto_connect_exit");
            connectBluetoothSet = (CheckBoxPreference) findPreference("car_connect_bluetooth_set");
            mapMobileMode = (CheckBoxPreference) findPreference("car_map_mobile_mode");

            wechatSwitch = (CheckBoxPreference) findPreference("car_wechat_switch");
            vehicleSwitch = (CheckBoxPreference) findPreference("car_vehicle_switch");
            minWindowsLowResolution = (CheckBoxPreference) findPreference("car_min_windows_low_resolution");

            parallelViewportsMode = (CheckBoxPreference) findPreference("car_parallel_viewports_mode");

            TextPreference restoreAllConfig = (TextPreference) findPreference("car_restore_all_config");
            // The restore entry is optional; without it, no click listener is installed.
            if (restoreAllConfig != null) {
                restoreAllConfig.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(@NonNull Preference preference) {
                        showRestoreConfirmDialog();
                        // Returning true marks the click as handled.
                        return true;
                    }
                });
            }
            TextPreference dockSizeSet = (TextPreference) findPreference("dock_size_set");
            if (dockSizeSet != null) {
                // The method reference returns true, which marks the click as handled.
                dockSizeSet.setOnPreferenceClickListener(this::onDockSizeClick);
            }

            // Must run last, after every field is assigned, because it reads voiceType and
            // attaches listeners to all the other fields.
            updatePreferenceValues();

        }

        /**
         * Runs only from the confirm button of showRestoreConfirmDialog. All stored defaults are
         * written in one batch before the widgets are reset, so the new widget state matches the
         * store.
         */
        public final void restoreDefaultValues() {
            final SharedPreferences.Editor editor = preferences.edit();
            // Per-voice-type audio values are stored under "<voice type><suffix>" keys.
            for (final String string : getResources().getStringArray(R.array.ucar_debug_value_voice_type)) {
                editor.putString(string + "sampling_rate", "0");
                editor.putString(string + "channel_rate", "0");
                editor.putString(string + "recorder_capacity", "0");
                editor.putString(string + "buffer_capacity", "0");
                editor.putString(string + "receive_capacity", "0");
            }
            editor.putString("audio_video_synchronization", "0");
            editor.putBoolean("close_carwith_audio_channel", false);
            editor.putBoolean("long_time_play_audio_delay", false);
            editor.putBoolean("close_audio_diversion", false);
            editor.putString("video_profile", "0");
            editor.putString("video_level", "0");
            editor.putString("video_rate", "0");
            editor.putString("video_model", "0");
            editor.putBoolean("video_dump", false);
            editor.putString("wlan_p2p_time", "0");
            editor.putBoolean("car_connect_auto_connect_exit", false);
            editor.putBoolean("castcore_verbose_logswitch", false);
            editor.putBoolean("car_connect_auto_bluetooth_set", false);
            editor.putBoolean("car_min_windows_low_resolution", false);
            editor.putBoolean("car_map_mobile_mode", false);
            editor.putBoolean("wechat_switch", false);
            editor.putBoolean("key_event_bt_switch", false);
            // apply() updates the in-memory store at once and writes to disk in the background, so
            // the reads that follow see the new values.
            editor.apply();

            // Each dropdown moves to its first entry and each checkbox is cleared. voiceType goes
            // back to index 0, which keeps the dependent voice dropdowns aligned with the first
            // type.
            voiceType.setValueIndex(0);
            voiceQuality.setValueIndex(0);
            voiceTrackNum.setValueIndex(0);
            voicePacketSize.setValueIndex(0);
            voiceBufferArea.setValueIndex(0);
            voiceReceiveBuffer.setValueIndex(0);
            voiceCloseAudioChannel.setChecked(false);
            voiceLongPlaybackLag.setChecked(false);
            voiceTurnOffSoundShunt.setChecked(false);

            videoProfile.setValueIndex(0);
            videoLevel.setValueIndex(0);
            videoCodeRate.setValueIndex(0);
            videoCodeRateMode.setValueIndex(0);
            videoDumpData.setChecked(false);
            videoNativeVerboseLog.setChecked(false);

            connectWlanDuration.setValueIndex(0);
            connectAutoConnectExit.setChecked(false);
            connectBluetoothSet.setChecked(false);
            minWindowsLowResolution.setChecked(false);
            mapMobileMode.setChecked(false);

            wechatSwitch.setChecked(false);
            vehicleSwitch.setChecked(false);
            // Parallel viewports is the one switch restored to on instead of off. Its value is
            // kept through SharedPreferenceUtils rather than this editor.
            parallelViewportsMode.setChecked(true);

            SharedPreferenceUtils.setParallelViewports(true);
            savePreferenceValue("audio_video_synchronization", 0);
            // Re-binds the audio/video sync dropdown with its entry arrays and selects the entry
            // whose value is "0".
            setupDropDown(R.array.ucar_debug_key_audio_video_synchronization, R.array.ucar_debug_value_audio_video_synchronization, mediaVideoSync, "0");


            // requireContext throws if the fragment is detached. The dialog click that triggers
            // this method happens while the fragment is attached.
            DockerScaleManager.reset(requireContext());
        }

        /**
         * Returns "0" both when the store is not yet attached and when the key has never been
         * written, so callers always get a non-null string.
         */
        public final String getStoredValue(String key) {
            if (preferences == null) {
                return "0";
            }
            return preferences.getString(key, "0");
        }

        /**
         * The initial state is applied before the listener is attached, and a null preference is
         * skipped without error.
         */
        public final void bindCheckBox(@Nullable CheckBoxPreference preference, boolean checked) {
            if (preference == null) {
                return;
            }
            preference.setChecked(checked);
            preference.setOnPreferenceChangeListener(this);
        }

        /**
         * Entry labels and values come from two parallel array resources that must have the same
         * length and order. The listener is attached before the value is set.
         */
        public final void setupDropDown(@ArrayRes final int keyArray, @ArrayRes final int valueArray,
                                   @Nullable final DropDownPreference preference, @Nullable final String currentValue) {
            if (preference == null) {
                return;
            }
            preference.setOnPreferenceChangeListener(this);
            preference.setEntries(keyArray);
            preference.setEntryValues(valueArray);
            setDropDownValue(preference, currentValue);
        }

        /**
         * An empty or null value selects the first entry; any other value is selected by matching
         * it against the entry values. For example, "" picks index 0, while "0" picks the entry
         * whose value is "0".
         */
        public final void setDropDownValue(@Nullable final DropDownPreference preference, final String value) {
            if (preference == null) {
                return;
            }
            if (TextUtils.isEmpty(value)) {
                preference.setValueIndex(0);
            } else {
                preference.setValue(value);
            }
        }

        /**
         * Loads every widget from the current settings helpers. It is called once, from
         * onCreatePreferences.
         */
        public final void updatePreferenceValues() {
            // Passing "" always selects the first voice type when the screen opens. This must
            // happen before the dependent dropdowns read voiceType's index.
            setupDropDown(R.array.ucar_debug_key_voice_type, R.array.ucar_debug_value_voice_type, voiceType, "");
            if (voiceType != null) {
                // Each dependent value is looked up by the selected voice-type index. After the
                // line above, that index is always 0 here.
                setupDropDown(R.array.ucar_debug_key_voice_quality, R.array.ucar_debug_value_voice_quality,
                        voiceQuality, ActiveStateHelper.getSamplingRate(voiceType.getValueIndex()));
                setupDropDown(R.array.ucar_debug_key_voice_track_num, R.array.ucar_debug_value_voice_track_num,
                                voiceTrackNum, ActiveStateHelper.getChannelRate(voiceType.getValueIndex()));
                setupDropDown(R.array.ucar_debug_key_voice_packet_size, R.array.ucar_debug_value_voice_packet_size,
                                voicePacketSize, ActiveStateHelper.getRecorderCapacity(voiceType.getValueIndex()));
                setupDropDown(R.array.ucar_debug_key_voice_buffer_area, R.array.ucar_debug_value_voice_buffer_area,
                                voiceBufferArea, ActiveStateHelper.getBufferCapacity(voiceType.getValueIndex()));
                // The receive buffer reuses the buffer area entry labels.
                setupDropDown(R.array.ucar_debug_key_voice_buffer_area, R.array.ucar_debug_value_voice_receive_buffer,
                                voiceReceiveBuffer, ActiveStateHelper.getReceiveCapacity(voiceType.getValueIndex()));
            }
            // Audio switches: each reflects its current helper value and writes back through
            // onPreferenceChange.
            bindCheckBox(voiceCloseAudioChannel, ActiveStateHelper.isCarwithChannelClosed());
            bindCheckBox(voiceLongPlaybackLag, ActiveStateHelper.shouldDelayAudio());
            bindCheckBox(voiceTurnOffSoundShunt, ActiveStateHelper.isDiversionClosed());



            setupDropDown(R.array.ucar_debug_key_audio_video_synchronization, R.array.ucar_debug_value_audio_video_synchronization,
                    mediaVideoSync, String.valueOf(ActiveStateHelper.getAudioVideoSync()));

            setupDropDown(R.array.ucar_debug_key_video_profile, R.array.ucar_debug_value_video_profile, videoProfile, VideoSettings.getVideoProfile());
            setupDropDown(R.array.ucar_debug_key_video_level, R.array.ucar_debug_value_video_level, videoLevel, VideoSettings.getVideoLevel());
            setupDropDown(R.array.ucar_debug_key_video_code_rate, R.array.ucar_debug_value_video_code_rate, videoCodeRate, VideoSettings.getVideoRate());
            setupDropDown(R.array.ucar_debug_key_video_code_rate_mode, R.array.ucar_debug_value_video_code_rate_mode, videoCodeRateMode, VideoSettings.getVideoModel());
            // The dump switch can also be cleared from outside the screen by the observer
            // registered below, which is tied to this fragment's lifecycle.
            bindCheckBox(videoDumpData, VideoSettings.isCastcoreVideoDump());
            // Uncheck and persist the dump switch whenever a dump record event arrives.
            LiveEventBus.get("UcarDumpRecordSwitch", String.class)
                    .observe(this, new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            if (videoDumpData != null) {
                                videoDumpData.setChecked(false);
                                savePreferenceValue("video_dump", false);
                            }
                        }
                    });
            bindCheckBox(videoNativeVerboseLog, VideoSettings.getCastcoreVerboseLogSwitch());

            // Parallel viewports is read through SharedPreferenceUtils, and changes go back the
            // same way via applyBooleanSetting.
            bindCheckBox(parallelViewportsMode, SharedPreferenceUtils.isParallelViewports());

            // Connection settings and the remaining feature switches are read from ConfigManager
            // and ActiveStateHelper.
            setupDropDown(R.array.ucar_debug_key_connect_wlan_duration, R.array.ucar_debug_value_connect_wlan_duration,
                    connectWlanDuration, ConfigManager.getWlanP2PTime());
            bindCheckBox(connectAutoConnectExit, ConfigManager.isAutoConnectExit());
            bindCheckBox(connectBluetoothSet, ConfigManager.isAutoBluetoothSet());
            bindCheckBox(minWindowsLowResolution, ConfigManager.isLowResolutionWindows());
            bindCheckBox(mapMobileMode, ConfigManager.isMapMobileMode());
            bindCheckBox(wechatSwitch, ActiveStateHelper.isWechatEnabled());
            bindCheckBox(vehicleSwitch, ActiveStateHelper.isBtKeyEventEnabled());
        }

        @Override
        public boolean onPreferenceChange(@NonNull Preference preference, Object value) {
            final String key = preference.getKey();
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            switch (key) {
                case "car_media_video_sync":
                    savePreferenceValue("audio_video_synchronization", value);
                    return true;
                case "car_voice_type":
                    // Switching voice type stores nothing itself. It only reloads the five
                    // dependent dropdowns from the values kept for the new type. For example,
                    // choosing type value v loads quality from v + "sampling_rate", and a missing
                    // key falls back to "0" and then to the entry with that value.
                    setDropDownValue(voiceQuality, getStoredValue(value + "sampling_rate"));
                    setDropDownValue(voiceTrackNum, getStoredValue(value + "channel_rate"));
                    setDropDownValue(voicePacketSize, getStoredValue(value + "recorder_capacity"));
                    setDropDownValue(voiceBufferArea, getStoredValue(value + "buffer_capacity"));
                    setDropDownValue(voiceReceiveBuffer, getStoredValue(value + "receive_capacity"));
                    return true;
                case "car_voice_quality":
                    // Stored under the currently selected voice type. The key is built from
                    // voiceType's value at the moment of the change, so the same dropdown writes
                    // different keys for different types.
                    savePreferenceValue(voiceType.getValue() + "sampling_rate", value);
                    return true;
                case "car_voice_track_num":
                    savePreferenceValue(voiceType.getValue() + "channel_rate", value);
                    return true;
                case "car_voice_packet_size":
                    savePreferenceValue(voiceType.getValue() + "recorder_capacity", value);
                    return true;
                case "car_voice_buffer_area":
                    savePreferenceValue(voiceType.getValue() + "buffer_capacity", value);
                    return true;
                case "car_voice_receive_buffer":
                    savePreferenceValue(voiceType.getValue() + "receive_capacity", value);
                    return true;
                case "car_voice_close_audio_channel":
                    savePreferenceValue("close_carwith_audio_channel", value);
                    return true;

                case "car_voice_long_playback_lag":
                    savePreferenceValue("long_time_play_audio_delay", value);
                    return true;
                case "car_voice_turn_off_sound_shunt":
                    savePreferenceValue("close_audio_diversion", value);

                    return true;
                case "car_video_profile":
                    savePreferenceValue("video_profile", value);
                    return true;
                case "car_video_level":
                    savePreferenceValue("video_level", value);
                    return true;
                case "car_video_code_rate":
                    savePreferenceValue("video_rate", value);
                    return true;
                case "car_video_code_rate_mode":
                    savePreferenceValue("video_model", value);
                    return true;
                case "car_video_dump_data":
                    savePreferenceValue("video_dump", value);
                    return true;
                case "car_video_native_verbose_log":
                    savePreferenceValue("castcore_verbose_logswitch", value);
                    return true;
                case "car_connect_wlan_duration":
                    savePreferenceValue("wlan_p2p_time", value);
                    return true;
                case "car_connect_auto_connect_exit":
                    // This switch and the next ones store under keys that differ from their screen
                    // keys in some cases, such as the Bluetooth switch saving to
                    // "car_connect_auto_bluetooth_set".
                    savePreferenceValue("car_connect_auto_connect_exit", value);
                    return true;
                case "car_connect_bluetooth_set":
                    savePreferenceValue("car_connect_auto_bluetooth_set", value);
                    return true;
                case "car_min_windows_low_resolution":
                    savePreferenceValue("car_min_windows_low_resolution", value);
                    return true;

                case "car_map_mobile_mode":
                    savePreferenceValue("car_map_mobile_mode", value);
                    return true;
                case "car_wechat_switch":
                    savePreferenceValue("wechat_switch", value);
                    return true;

                case "car_vehicle_switch":
                    savePreferenceValue("key_event_bt_switch", value);
                    return true;

                case "car_parallel_viewports_mode":
                    // Not written to this store; the value goes through SharedPreferenceUtils
                    // instead.
                    applyBooleanSetting(value);
                    return true;

                default:
                    return true;
            }
        }

        /**
         * Any value that is not a Boolean is ignored, so the setting is left unchanged.
         */
        public final void applyBooleanSetting(Object value) {
            if (value instanceof Boolean) {
                SharedPreferenceUtils.setParallelViewports((Boolean) value);
            }
        }

        /**
         * One listener handles both dialog buttons, and only the positive button restores
         * defaults; cancel and dismissal change nothing.
         */
        public final void showRestoreConfirmDialog() {
            final DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        restoreDefaultValues();
                    }
                }
            };

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setMessage(R.string.ucar_debug_whether_to_restore_all_configurations)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ucar_debug_confirm, dialogListener)
                    .setNegativeButton(R.string.ucar_debug_cancel, dialogListener);
            // The dialog is built from the builder chain above, with the confirm and cancel labels
            // both tied to dialogListener, and is then shown at once.
            AlertDialog dialog = dialogBuilder.create();

            dialog.show();
        }

        // Only string and boolean values are stored; other types are ignored.
        public final void savePreferenceValue(String key, Object value) {
            if (preferences == null) {
                return;
            }
            if (value instanceof String) {
                preferences.edit().putString(key, (String) value).apply();
            } else if (value instanceof Boolean) {
                preferences.edit().putBoolean(key, (Boolean) value).apply();
            }
        }

        /**
         * Opens the dock size setting through OverlayPermissionHelper and reports the click as
         * handled.
         */
        private boolean onDockSizeClick(Preference preference) {
            OverlayPermissionHelper.openDockSizeSetting(getContext());
            return true;
        }
    }
}
