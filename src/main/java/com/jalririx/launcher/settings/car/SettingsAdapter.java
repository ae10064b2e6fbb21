/*
 * Binds a list of setting rows to two layouts. Rows whose type is 1 open a picker fragment through
 * the ContextHolder callback and show the current value as text. All other rows show a switch.
 * Picker rows read their value from shared preferences or DayNightHelper, and each picker's
 * selection listener hides the fragment and rewrites that row's text. Switch rows for ids 5 to 9
 * go through bindSwitch: applySwitchPreference checks the new state and then commits it under a
 * PREFER_ key. Ids 13 and 14 drive the hands-free call and audio mix flags in AudioConfig2 or
 * A2dpSinkController directly. Every click handler detaches the checked-change listener before its
 * own toggle, so that toggle does not re-enter the listener.
 */
package com.jalririx.launcher.settings.car;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.bean.SettingsBean;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.AutoFitTextView;
import com.jalririx.launcher.R;

import java.util.List;

import callback.SettingsCallback;

import app.galdera.CallStateManager;

import app.carlink3.AlraRenAudioConfig;

import focusstate.BackgroundManager;

import com.jalririx.common.utils.ClickThrottle;
import animation.PoiInfoManager;

import appstate.KnobFocusManager;

/**
 * Holds one instance of each picker fragment for the adapter's lifetime. Every bind of a picker
 * row re-registers that fragment's listener, so the most recently bound row of each id receives
 * the selection and has its text updated.
 */
public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String PREFER_AUTO_PLAY = "prefer_auto_play";
    public static final String PREFER_HUD = "prefer_hud";
    public static final String PREFER_AUTO_POI = "prefer_auto_poi";
    public static final String PREFER_CHOOSER_MIC = "prefer_choose_mic";
    public static final String PREFER_AUTO_BT_PLAY_GALDERA = "prefer_auto_bt_play_galdera";
    public static final String PREFER_AUTO_BT_PLAY_ECONNECT = "prefer_auto_bt_play_econnect";
    private static final String TAG_FOCUS = "setting_focus";
    /**
     * Minimum gap between two "car mic not supported" toasts. A refusal inside the gap returns
     * without a toast and without touching the switch.
     */
    private static final long TOAST_INTERVAL_MS = 4000;
    /**
     * Time of the last such toast in milliseconds since the epoch. Because it starts at 0, the
     * first refusal always passes the interval check.
     */
    private long lastChoseMicToastShowTime = 0;
    final private SettingsScreenShowFragment screenShowFragment = new SettingsScreenShowFragment();
    final private SettingsWallpaperFragment wallpaperFragment = new SettingsWallpaperFragment();
    final private SettingsBitrateSelectionFragment bitrateSelectionFragment = new SettingsBitrateSelectionFragment();
    final private FPSSettingFragment fpsFragment = new FPSSettingFragment();
    final private SizeSettingFragment sizeSettingFragment = new SizeSettingFragment();
    final private GaldeRaAudioVolumeSettingsFragment galdeRaAudioVolumeSettingsFragment = new GaldeRaAudioVolumeSettingsFragment();
    /**
     * The one file that bindSwitch reads and applySwitchPreference commits to, with one boolean
     * per PREFER_ key.
     */
    private SharedPreferences preferences;
    private List<SettingsBean.SettingDataBean> settingsMessage;
    /**
     * Last theme mode passed to setThemeModeText. A new pick is compared against it so that an
     * unchanged mode is not reapplied.
     */
    private int themeMode;
    private Context context;
    /**
     * Reassigned on each bind of rows 4, 10 and 12 to the preference file that row reads. It
     * carries no state from one bind to the next.
     */
    private SharedPreferences prefs;
    /**
     * Host that shows and hides the picker fragments and displays reminder dialogs.
     */
    private SettingsCallback callback;

    public SettingsAdapter(Context context,
                           List<SettingsBean.SettingDataBean> settingsMessage, SettingsCallback callback) {
        this.context = context;
        this.settingsMessage = settingsMessage;
        this.callback = callback;
        preferences = this.context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
    }


    @Override
    public int getItemCount() {
        return settingsMessage.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the picker layout and every other type, including unknown ones, selects
        // the switch layout. onCreateViewHolder therefore only ever receives 1 or 2.
        return settingsMessage.get(position).getType() == 1 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SettingViewHolderType1) {
            SettingViewHolderType1 settingViewHolderType1 = (SettingViewHolderType1) holder;
            settingViewHolderType1.titleView.setText(settingsMessage.get(position).getTitle());
            // Cleared because holders are recycled. Without this, row 2 (which sets no value) or a
            // value that setValueText does not list would keep text from an earlier row.
            settingViewHolderType1.rightTextView.setText("");
            switch (settingsMessage.get(position).getId()) {
                case 1:
                    // The theme row reads the saved mode from DayNightHelper, not from this
                    // adapter's preferences.
                    int nightModelMode = DayNightHelper.getInstance().getSavedMode();
                    setThemeModeText(settingViewHolderType1.rightTextView, nightModelMode);
                    settingViewHolderType1.rootLayout.setTag(TAG_FOCUS);
                    settingViewHolderType1.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click that ThrottleUtil rate-limits for this view id is dropped
                            // before the fragment is shown. The other picker rows follow the same
                            // rule.
                            if (!ClickThrottle.getInstance().allowIdClick(v.getId())) {
                                return;
                            }
                            callback.openSubFragment(screenShowFragment);
                        }
                    });
                    KnobFocusManager.getInstance().setOnFocusChangeListener(settingViewHolderType1.rootLayout);
                    // Because this replaces the shared fragment's listener, a selection updates
                    // this holder's text view. If the pick equals the mode shown, only the
                    // fragment closes: for example, shown 2 and picked 2 means setDayNightMode is
                    // not called.
                    screenShowFragment.setModeListener(new SettingsScreenShowFragment.ScreenModeListener() {
                        @Override
                        public void onScreenModeSelected(int screenMode) {

                            callback.onSubFragmentPopped();
                            if (themeMode != screenMode) {
                                DayNightHelper.getInstance().applyMode(screenMode);
                                setThemeModeText(settingViewHolderType1.rightTextView, screenMode);
                            }
                        }
                    });
                    break;
                case 2:
                    settingViewHolderType1.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickThrottle.getInstance().allowIdClick(v.getId())) {
                                return;
                            }

                            callback.openSubFragment(wallpaperFragment);
                        }
                    });
                    KnobFocusManager.getInstance().setOnFocusChangeListener(settingViewHolderType1.rootLayout);
                    wallpaperFragment.setBackListener(new SettingsWallpaperFragment.OnBackListener() {
                        @Override
                        public void onBack() {
                            callback.onSubFragmentPopped();
                        }
                    });

                    break;
                case 4:
                    // Bitrate mode defaults to 0, which setValueText labels as adaptive priority.
                    // The other bitrate values it labels are 11000000, 7000000 and 4800000.
                    prefs = context.getSharedPreferences("bitrate_selection", Context.MODE_PRIVATE);
                    int bitrateSelectMode = prefs.getInt("bitrate_select_mode", 0);
                    setValueText(settingViewHolderType1.rightTextView, bitrateSelectMode);
                    settingViewHolderType1.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickThrottle.getInstance().allowIdClick(v.getId())) {
                                return;
                            }
                            callback.openSubFragment(bitrateSelectionFragment);
                        }
                    });
                    KnobFocusManager.getInstance().setOnFocusChangeListener(settingViewHolderType1.rootLayout);
                    bitrateSelectionFragment.setModeListener(new SettingsBitrateSelectionFragment.BitrateSelectListener() {
                        @Override
                        public void onBitrateSelected(int selectMode) {
                            callback.onSubFragmentPopped();
                            setValueText(settingViewHolderType1.rightTextView, selectMode);
                        }
                    });
                    break;
                case 10:
                    prefs = context.getSharedPreferences("galdera_connect_settings", Context.MODE_PRIVATE);
                    boolean isGalderaConnected = ConnectTypeUtil.isGaldera();//判断carlife连接状态
                    int currentFps;
                    // The default depends on the connection: with no saved frame rate, a connected
                    // GaldeRa session shows 20 and otherwise 30. Once a value is saved, both
                    // branches return it; for example, a saved 60 shows 60 whether connected or
                    // not.
                    if (!prefs.contains("user_setting_framerate") && isGalderaConnected) {
                        currentFps = prefs.getInt("user_setting_framerate", 20);
                    } else {
                        currentFps = prefs.getInt("user_setting_framerate", 30);
                    }
                    setValueText(settingViewHolderType1.rightTextView, currentFps);
                    settingViewHolderType1.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickThrottle.getInstance().allowIdClick(v.getId())) {
                                return;
                            }
                            callback.openSubFragment(fpsFragment);
                        }
                    });
                    KnobFocusManager.getInstance().setOnFocusChangeListener(settingViewHolderType1.rootLayout);
                    fpsFragment.setListener(new FPSSettingFragment.FpsListener() {
                        @Override
                        public void onFpsSelected(int fps) {
                            callback.onSubFragmentPopped();
                            setValueText(settingViewHolderType1.rightTextView, fps);
                        }
                    });
                    break;
                case 11:
                    // The audio volume row shows no value. Its fragment only reports that it has
                    // finished, which closes it through onCallbackAction.
                    settingViewHolderType1.rightTextView.setText("");
                    settingViewHolderType1.rootLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (!ClickThrottle.getInstance().allowIdClick(v.getId())) {
                                return;
                            }
                            callback.openSubFragment(galdeRaAudioVolumeSettingsFragment);
                        }
                    });
                    KnobFocusManager.getInstance().setOnFocusChangeListener(settingViewHolderType1.rootLayout);
                    galdeRaAudioVolumeSettingsFragment.setBackListener(() -> onCallbackAction());
                    break;
                case 12:
                    prefs = context.getSharedPreferences("galdera_connect_settings", Context.MODE_PRIVATE);
                    // UI size defaults to 100, which is labelled as the default size. The values
                    // 75 and 125 are labelled small and large.
                    int carSize = prefs.getInt("carwith_ui_size", 100);
                    setValueText(settingViewHolderType1.rightTextView, carSize);
                    settingViewHolderType1.rootLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (!ClickThrottle.getInstance().allowIdClick(v.getId())) {
                                return;
                            }
                            callback.openSubFragment(sizeSettingFragment);
                        }
                    });
                    KnobFocusManager.getInstance().setOnFocusChangeListener(settingViewHolderType1.rootLayout);
                    sizeSettingFragment.setSizeListener(new SizeSettingFragment.OnSizeChangeListener() {
                        @Override
                        public void onSizeChanged(int size) {
                            callback.onSubFragmentPopped();
                            setValueText(settingViewHolderType1.rightTextView, size);
                            // Rebinds every row after a size change, so each row re-reads its
                            // value and reapplies the screen-based sizing.
                            notifyDataSetChanged();
                        }
                    });
                    break;
            }
            // Sizing runs after the switch on every bind, so recycled holders of every id receive
            // it.
            ScreenUtil.setHeightByPercent(settingViewHolderType1.rootLayout, context, 16);
            ScreenUtil.setTextSizeByPercent(settingViewHolderType1.titleView, context, 6);
            ScreenUtil.setTextSizeByPercent(settingViewHolderType1.rightTextView, context, 6);
            ScreenUtil.setSquareSize(settingViewHolderType1.backImage, context, 6);
        }
        if (holder instanceof SettingViewHolderType2) {
            SettingViewHolderType2 settingViewHolderType2 = (SettingViewHolderType2) holder;
            settingViewHolderType2.titleView.setText(settingsMessage.get(position).getTitle());
            settingViewHolderType2.messageView.setText(settingsMessage.get(position).getMessage());
            settingViewHolderType2.switchView.setOnCheckedChangeListener(null);
            KnobFocusManager.getInstance().setOnFocusChangeListener(settingViewHolderType2.rootLayout);
            settingViewHolderType2.rootLayout.setTag(TAG_FOCUS);
            // callOnClick runs only the switch's click listener and not its built-in toggle. A tap
            // on the row therefore takes the same detach, toggle and reattach path as the switch
            // handlers.
            settingViewHolderType2.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingViewHolderType2.switchView.callOnClick();
                }
            });
            // Ids 5 to 9 save their state through bindSwitch. Ids 13 and 14 set live audio flags
            // and are never written to this adapter's preferences.
            switch (settingsMessage.get(position).getId()) {
                case 5:
                    bindSwitch(settingViewHolderType2.switchView, PREFER_AUTO_PLAY);
                    break;
                case 6:
                    bindSwitch(settingViewHolderType2.switchView, PREFER_HUD);
                    break;
                case 7:
                    bindSwitch(settingViewHolderType2.switchView, PREFER_AUTO_POI);
                    break;
                case 8:
                    bindSwitch(settingViewHolderType2.switchView, PREFER_CHOOSER_MIC);
                    break;
                case 9:
                    // Row 9 uses a separate key for each connection type. When neither type is
                    // active, no state or listener is bound for it.
                    if (ConnectTypeUtil.isGaldera()) {
                        bindSwitch(settingViewHolderType2.switchView, PREFER_AUTO_BT_PLAY_GALDERA);
                    }
                    if (ConnectTypeUtil.isAlraRen()) {
                        bindSwitch(settingViewHolderType2.switchView, PREFER_AUTO_BT_PLAY_ECONNECT);
                    }
                    break;
                case 13:
                    SwitchCompat switchCompat = settingViewHolderType2.switchView;
                    //通话状态
                    switchCompat.setChecked(getCarSwitchState());
                    KnobFocusManager.getInstance().setOnFocusChangeListener(switchCompat);
                    switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> onWallpaperSwitchChanged(switchCompat, buttonView, isChecked));
                    // The click handler detaches the checked-change listener before its own
                    // toggle. That toggle then applies the value once through applyCarSwitchState,
                    // not a second time through onWallpaperSwitchChanged.
                    switchCompat.setOnClickListener(view -> onSwitchClickChanged(switchCompat, view));
                    break;
                case 14:
                    SwitchCompat switchCompatUseTelephoneCall = settingViewHolderType2.switchView;
                    // The initial state is the live audio-mix flag in AudioConfig2, whatever the
                    // connection type.
                    switchCompatUseTelephoneCall.setChecked(CallStateManager.getInstance().isAudioMixEnabled());
                    switchCompatUseTelephoneCall.setOnClickListener(view -> onSwitchClicked(switchCompatUseTelephoneCall, view));
                    KnobFocusManager.getInstance().setOnFocusChangeListener(switchCompatUseTelephoneCall);
                    switchCompatUseTelephoneCall.setOnCheckedChangeListener((compoundButton, isChecked) -> saveCheckedState(switchCompatUseTelephoneCall, compoundButton, isChecked));
                    break;
            }
            ScreenUtil.setHeightByPercent(settingViewHolderType2.rootLayout, context, 20);
            ScreenUtil.setTextSizeByPercent(settingViewHolderType2.titleView, context, 6);
            ScreenUtil.setTextSizeByPercent(settingViewHolderType2.messageView, context, 4);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(context);
        switch (viewType) {
            case 1:
                return new SettingViewHolderType1(from.inflate(R.layout.settings_item1_recyclerview, parent, false));
            case 2:
                return new SettingViewHolderType2(from.inflate(R.layout.settings_item2_recyclerview, parent, false));
        }
        // Not reached, since getItemViewType only returns 1 or 2.
        return null;
    }

    /**
     * Reads the hands-free flag from the active connection's controller: AudioConfig2 for GaldeRa,
     * A2dpSinkController for AlraRen, and false when neither is active.
     */
    private boolean getCarSwitchState() {
        if (ConnectTypeUtil.isGaldera()) {
            //handsFreeCall
            return CallStateManager.getInstance().isHandsFreeCallStatus();
        } else if (ConnectTypeUtil.isAlraRen()) {
            return AlraRenAudioConfig.getInstance().isHandsFreeCallStatus();
        }
        return false;
    }

    /**
     * Same body as onCarSwitchChanged. This one is installed at bind time, and
     * onSwitchClickChanged replaces it with onCarSwitchChanged after the first click.
     */
    private void onWallpaperSwitchChanged(SwitchCompat switchCompat, CompoundButton buttonView, boolean isChecked) {

        applyCarSwitchState(isChecked);
        switchCompat.toggle();
    }

    /**
     * Writes the flag to the active controller and then sends the local broadcast. With no active
     * connection, nothing is written or sent.
     */
    private void applyCarSwitchState(boolean isChecked) {
        if (ConnectTypeUtil.isGaldera()) {
            CallStateManager.getInstance().setHandsFreeCallStatus(isChecked);
            sendHandsFreeStatusBroadcast();
        } else if (ConnectTypeUtil.isAlraRen()) {
            AlraRenAudioConfig.getInstance().setHandsFreeCallStatus(isChecked);
            sendHandsFreeStatusBroadcast();
        }
    }

    private void sendHandsFreeStatusBroadcast() {
        // The intent carries no extras, so only its action signals the change.
        Intent intent = new Intent("action_key_hands_free_call_status_changed");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Runs when the audio volume fragment reports that it has finished.
     */
    private void onCallbackAction() {
        callback.onSubFragmentPopped();
    }


    /**
     * Audio-mix counterpart of onCarSwitchChanged. It stores the flag in AudioConfig2 only, sends
     * no broadcast, and then toggles.
     */
    private static void saveCheckedState(SwitchCompat switchCompat, CompoundButton buttonView, boolean isChecked) {
        CallStateManager.getInstance().setAudioMixEnabled(isChecked);
        switchCompat.toggle();
    }

    /**
     * Click path for the audio-mix switch. With the checked-change listener removed, the toggle
     * does not reach saveCheckedState, so the flag is set once from the flipped state before the
     * listener is restored.
     */
    private static void onSwitchClicked(SwitchCompat switchCompat, View view) {
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.toggle();
        CallStateManager.getInstance().setAudioMixEnabled(switchCompat.isChecked());
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> saveCheckedState(switchCompat, buttonView, isChecked));
    }

    /**
     * Hands-free counterpart of onSwitchClicked. After a click, the reattached listener is
     * onCarSwitchChanged.
     */
    private void onSwitchClickChanged(SwitchCompat switchCompat, View view) {
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.toggle();
        applyCarSwitchState(switchCompat.isChecked());
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> onCarSwitchChanged(switchCompat, buttonView, isChecked));
    }

    private void onCarSwitchChanged(SwitchCompat switchCompat, CompoundButton buttonView, boolean isChecked) {
        applyCarSwitchState(isChecked);
        switchCompat.toggle();
    }

    /**
     * 根据不同的value值来显示对应的文案
     */
    private void setValueText(TextView rightTextView, int currentValue) {
        // One table serves three rows because their values do not overlap: frame rates 15, 20, 30
        // and 60; bitrate modes 0, 4800000, 7000000 and 11000000; sizes 75, 100 and 125. Any other
        // value leaves the text unchanged.
        int fps = currentValue;
        switch (fps) {
            case 15:
                rightTextView.setText(context.getResources().getString(R.string.text_settings_fps_15));
                break;
            case 20:
                rightTextView.setText(context.getResources().getString(R.string.text_settings_fps_20));
                break;
            case 30:
                rightTextView.setText(context.getResources().getString(R.string.text_settings_fps_30));
                break;
            case 60:
                rightTextView.setText(context.getResources().getString(R.string.text_settings_fps_60));
                break;
            case 0:
                rightTextView.setText(context.getResources().getString(R.string.text_adaptive_priority));
                break;
            case 11000000:
                rightTextView.setText(context.getResources().getString(R.string.text_high_quality_priority));
                break;
            case 7000000:
                rightTextView.setText(context.getResources().getString(R.string.text_fairness_priority));
                break;
            case 4800000:
                rightTextView.setText(context.getResources().getString(R.string.text_fluency_priority));
                break;
            case 75:
                rightTextView.setText(context.getResources().getString(R.string.text_size_small));
                break;
            case 100:
                rightTextView.setText(context.getResources().getString(R.string.text_size_default));
                break;
            case 125:
                rightTextView.setText(context.getResources().getString(R.string.text_size_large));
                break;
        }
    }

    /**
     * 设置深浅色模式显示的文案
     */
    public void setThemeModeText(TextView themeModeTextView, int currentValue) {
        // The mode is recorded before the text is set. themeMode therefore tracks whatever was
        // last passed in, including values outside 0 to 2, which leave the text unchanged.
        themeMode = currentValue;
        switch (currentValue) {
            case 0:
                themeModeTextView.setText(context.getResources().getString(R.string.text_auto_switch));
                break;
            case 1:
                themeModeTextView.setText(context.getResources().getString(R.string.text_light_mode));
                break;
            case 2:
                themeModeTextView.setText(context.getResources().getString(R.string.text_dark_mode));
                break;
        }
    }

    /**
     * Checks a new switch state, then commits it under switchType and toggles the switch. The
     * refusals for the mic and Bluetooth auto-play keys return before the commit, so a refused
     * state is never saved.
     */
    public final void applySwitchPreference(String switchType, boolean switchState, SwitchCompat switchCompat) {
        switch (switchType) {
            case PREFER_AUTO_POI:
                PoiInfoManager.getInstance().configPoiReceiver(switchState);
                break;
            case PREFER_CHOOSER_MIC:
                // Refuses turning the phone-mic switch off when the active controller reports the
                // car mic unused, or when no connection is active. For example, on GaldeRa with
                // isUseCarMic false, switching off shows the toast and forces the switch off.
                if ((ConnectTypeUtil.isGaldera() ? !CallStateManager.getInstance().getMediaSupported() :
                        ConnectTypeUtil.isAlraRen() ? !AlraRenAudioConfig.getInstance().isSupportsCarMic() : true) && !switchState) {
                    long currentTime = System.currentTimeMillis();
                    // Example: a toast at 10000 ms and another refusal at 12000 ms gives 2000 <
                    // 4000, so the method returns with no toast and no setChecked.
                    if (currentTime - lastChoseMicToastShowTime < TOAST_INTERVAL_MS) {
                        return;
                    }
                    ToastUtils.showToastRes(context, R.string.toast_message_not_support_car_mic, Toast.LENGTH_SHORT);
                    lastChoseMicToastShowTime = currentTime;
                    switchCompat.setChecked(false);
                    return;
                }
                // An accepted mic state is also pushed to the active controller, in addition to
                // the commit below.
                if (ConnectTypeUtil.isGaldera()) {
                    CallStateManager.getInstance().setUsePhoneMic(switchState);
                } else if (ConnectTypeUtil.isAlraRen()) {
                    AlraRenAudioConfig.getInstance().setUsePhoneMic(switchState);
                }
                break;
            case PREFER_AUTO_BT_PLAY_GALDERA:
            case PREFER_AUTO_BT_PLAY_ECONNECT:
                // Only enabling is checked. If the active controller is not syncing volume, the
                // host shows a reminder dialog and the switch is reset to off without saving.
                // Disabling always reaches the commit.
                if (switchState) {
                    if (ConnectTypeUtil.isGaldera() && !CallStateManager.getInstance().getMediaSupported()
                            || ConnectTypeUtil.isAlraRen() && !AlraRenAudioConfig.getInstance().isSupportsCarMic()) {
                        callback.showProgressDialog(context.getResources().getString(R.string.media_no_permission_reminder),
                                context.getResources().getString(R.string.please_check_auto_bt));
                        switchCompat.setChecked(false);
                        return;
                    }
                }
                break;
        }
        // commit writes synchronously before the toggle. On the click path the switch has not
        // flipped yet, so the toggle brings the view in line with the saved state.
        preferences.edit().putBoolean(switchType, switchState).commit();
        switchCompat.toggle();
    }

    /**
     * 设置上方开关图标状态
     */
    private void bindSwitch(SwitchCompat switchCompat, String switchType) {
        boolean switchState;
        final SwitchCompat finalSwitchCompat = switchCompat;
        // Uses an identity comparison; callers pass the PREFER_ constants themselves, so it
        // matches. Auto POI defaults to on and, when on, re-enables AutoPoiManager on every bind.
        // All other keys default to off.
        if (switchType == PREFER_AUTO_POI) {
            switchState = preferences.getBoolean(switchType, true);
            if (switchState) PoiInfoManager.getInstance().configPoiReceiver(switchState);
        } else {
            switchState = preferences.getBoolean(switchType, false);
        }
        // For the mic key, the live phone-mic flag of the active controller overrides the stored
        // value. The stored value is kept only when neither connection type is active.
        if (switchType == PREFER_CHOOSER_MIC) {
            if (ConnectTypeUtil.isGaldera()) {
                switchState = CallStateManager.getInstance().getUsePhoneMic();
            } else if (ConnectTypeUtil.isAlraRen()) {
                switchState = AlraRenAudioConfig.getInstance().isUsePhoneMic();
            }
        }
        switchCompat.setChecked(switchState);
        // Each bind installs a fresh SwitchClickListener holding this key, replacing the one left
        // by the holder's previous row.
        switchCompat.setOnClickListener(new SwitchClickListener(this, finalSwitchCompat, switchType));
        KnobFocusManager.getInstance().setOnFocusChangeListener(switchCompat);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applySwitchPreference(switchType, isChecked, finalSwitchCompat);

            }
        });
    }

    /**
     * Views of a switch row, looked up once per inflated layout and reused across rebinds.
     */
    public class SettingViewHolderType2 extends RecyclerView.ViewHolder {
        AutoFitTextView titleView;
        AutoFitTextView messageView;
        SwitchCompat switchView;
        RelativeLayout rootLayout;

        public SettingViewHolderType2(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.text_title_type2);
            messageView = view.findViewById(R.id.text_message_type2);
            switchView = view.findViewById(R.id.item_switch_type2);
            rootLayout = view.findViewById(R.id.rl_item2);
        }

    }

    /**
     * Views of a picker row. Each time a holder is created, the row's background drawable is
     * handed to FocusHelper.
     */
    public class SettingViewHolderType1 extends RecyclerView.ViewHolder {
        AutoFitTextView titleView;
        AutoFitTextView rightTextView;
        ImageView backImage;
        RelativeLayout rootLayout;

        public SettingViewHolderType1(@NonNull View view) {
            super(view);
            rootLayout = view.findViewById(R.id.setting_item_type1);
            titleView = view.findViewById(R.id.text_title_type1);
            rightTextView = view.findViewById(R.id.text_right_type1);
            backImage = view.findViewById(R.id.image_back);
            BackgroundManager.getInstance().saveBackground(rootLayout.getBackground());
        }
    }
}
