/*
 * Builds the in-car audio settings screen: it shows or hides rows depending on which
 * `ConnectTypeUtil` check passes, loads the current audio state, and writes the user's choices
 * back. For `isAlraRen` the state lives in `AlraRenAudioConfig`, for `isGaldera` in
 * `CallStateManager`, and the auto Bluetooth play choice is kept in `prefs`. `initViews` binds
 * every view and then calls `setupLayout`, which fills the shared fields `autoBtPlay`,
 * `phoneOutput` and `volumeMixEnabled` and creates the three volume controllers. Clicks and switch
 * changes registered in `initListeners` lead to the setter methods. Each setter writes the
 * connection's store, updates those fields and recomputes row visibility. The same fields are read
 * back when a day/night event makes `refreshBackgrounds` restyle the screen.
 */
package com.jalririx.launcher.settings.car.fragment;

import app.ui3.BaseFragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.ui4.AudioVolumeController;

import app.galdera.CallStateManager;

import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.common.view.IosColumnAudioView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.activity.SettingsTransferActivity;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;
import com.jalririx.launcher.widget.AnimClickImageView;
import com.jalririx.launcher.widget.BoxImageView;

import app.carlink3.AlraRenAudioConfig;


import appstate.KnobFocusManager;


import animation.ThemeStyler;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Acts as the click listener for the radio and row views and as the checked-change listener for
 * both switches. Every user action therefore enters through `onClick` or `onCheckedChanged`.
 */
public class SetAudioFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    public IosColumnAudioView navAudioView;
    public IosColumnAudioView mediaAudioView;
    public IosColumnAudioView selteToAudioView;
    public ImageView backImage;
    public ATScaleTextView titleText;
    public ATScaleTextView handsFreePhoneContent;
    public ATScaleTextView volumeMixContent;
    public ATScaleTextView navVolumeText;
    public ATScaleTextView mediaVolumeText;
    public ATScaleTextView selteToVolumeText;
    public ATScaleTextView modeText;
    public ATScaleTextView btText;
    public ATScaleTextView cwcpText;
    public ATScaleTextView mikeText;
    public ATScaleTextView carText;
    public ATScaleTextView phoneText;
    public SetUpRoundConstraintLayout navVolumeLayout;
    public SetUpRoundConstraintLayout mediaVolumeLayout;
    public SetUpRoundConstraintLayout selteToVolumeLayout;
    public SetUpRoundConstraintLayout handsFreeLayout;
    public SetUpRoundConstraintLayout volumeMixLayout;
    public SetUpRoundConstraintLayout phoneAudioLayout;
    public SetUpRoundConstraintLayout modeLayout;
    public SetUpRoundConstraintLayout mikeLayout;
    public TextView volumeMixTitle;
    public TextView handsFreePhoneTitle;
    public TextView phoneAudioTitle;
    public TextView phoneAudioSubtitle;
    public ImageView iconImage;
    public BoxImageView carBox;
    public BoxImageView phoneBox;
    public BoxImageView cwcpBox;
    public BoxImageView btBox;
    public AnimClickImageView navAddButton;
    public AnimClickImageView navReduceButton;
    public AnimClickImageView mediaAddButton;
    public AnimClickImageView mediaReduceButton;
    public AnimClickImageView selteToAddButton;
    public AnimClickImageView selteToReduceButton;
    public View modeAView;
    public View modeBView;
    public View mikeAView;
    public View mikeBView;
    public SwitchCompat handsFreeSwitch;
    public SwitchCompat volumeMixSwitch;

    /**
     * These are null until `setupLayout` runs. `initData` calls `setRadius` on them without a null
     * check, so it needs `setupLayout` to have run first. `onDestroy` releases whichever ones
     * exist.
     */
    public AudioVolumeController navVolumeController;
    public AudioVolumeController mediaVolumeController;
    public AudioVolumeController selteToVolumeController;

    /**
     * Time in milliseconds of the last "car mic not supported" toast, used by `setMicEnabled` to
     * throttle repeats. It starts at 0, so the first refusal always shows a toast, because the
     * current time is far more than 4000 ms past zero.
     */
    public long lastToastTime = 0;

    // 记录是否开启自动蓝牙播放
    public boolean autoBtPlay = false;
    // phoneOutput：根据 mic 状态（false 表示车机麦，true 表示手机麦）
    public boolean phoneOutput = false;
    // volumeMixEnabled：记录调音总开关状态
    public boolean volumeMixEnabled = false;

    /**
     * 根据当前连接类型更新布局与选项状态，并创建各音量控制器
     */
    public final void setupLayout(View view) {
        // Defaults to true, so when neither `isAlraRen` nor `isGaldera` holds, the no-permission
        // prompt below is never raised.
        boolean hasPermission = true;
        // ECONNECT 连接
        if (ConnectTypeUtil.isAlraRen()) {
            modeLayout.setVisibility(View.VISIBLE);
            mikeLayout.setVisibility(View.VISIBLE);
            handsFreeLayout.setVisibility(View.VISIBLE);
            volumeMixLayout.setVisibility(View.VISIBLE);
            navVolumeLayout.setVisibility(View.GONE);
            mediaVolumeLayout.setVisibility(View.GONE);
            selteToVolumeLayout.setVisibility(View.GONE);
            phoneAudioLayout.setVisibility(View.GONE);
            // The mix row is hidden while `isMixingCar` reports true, but the switch below is
            // still set from the stored value. Toggling the setting then has no visible row,
            // although the value stays stored.
            if (CallStateManager.getInstance().isMixingCar()) {
                volumeMixLayout.setVisibility(View.GONE);
            }


            // Under this connection the permission flag comes from `isSupportsCarMic`, and the
            // same flag later gates both auto Bluetooth play and the mic choice.
            hasPermission = AlraRenAudioConfig.getInstance().isSupportsCarMic();
            phoneOutput = AlraRenAudioConfig.getInstance().isUsePhoneMic();
            handsFreeSwitch.setChecked(AlraRenAudioConfig.getInstance().isHandsFreeCallStatus());
            volumeMixEnabled = AlraRenAudioConfig.getInstance().isAudioMixEnabled();
            volumeMixSwitch.setChecked(volumeMixEnabled);
            // The EConnect and GaldeRa branches read and write separate preference keys, so each
            // connection type keeps its own auto Bluetooth play choice.
            autoBtPlay = prefs.getBoolean("prefer_auto_bt_play_econnect", false);
            // Run after `volumeMixEnabled` and `autoBtPlay` have been loaded. For this connection
            // it hides the navigation and SelteTo rows again, whatever the two flags are.
            updateVolumeVisibility(volumeMixEnabled, autoBtPlay);

        }
        // GaldeRa 连接
        if (ConnectTypeUtil.isGaldera()) {
            modeLayout.setVisibility(View.VISIBLE);
            mikeLayout.setVisibility(View.VISIBLE);
            handsFreeLayout.setVisibility(View.VISIBLE);
            volumeMixLayout.setVisibility(View.VISIBLE);
            mediaVolumeLayout.setVisibility(View.VISIBLE);
            phoneAudioLayout.setVisibility(View.GONE);
            if (CallStateManager.getInstance().isMixingCar()) {
                volumeMixLayout.setVisibility(View.GONE);
            }

            // Both `hasPermission` and `phoneOutput` come from `CallStateManager` here. The
            // navigation and SelteTo rows are not set directly in this branch; their visibility is
            // decided only by `updateVolumeVisibility` below.
            hasPermission = CallStateManager.getInstance().getMediaSupported();
            phoneOutput = CallStateManager.getInstance().getUsePhoneMic();

            handsFreeSwitch.setChecked(CallStateManager.getInstance().isHandsFreeCallStatus());
            volumeMixEnabled = CallStateManager.getInstance().isAudioMixEnabled();
            volumeMixSwitch.setChecked(volumeMixEnabled);
            autoBtPlay = prefs.getBoolean("prefer_auto_bt_play_galdera", false);
            updateVolumeVisibility(volumeMixEnabled, autoBtPlay);

        }
        // This branch loads no stored state, so `autoBtPlay` and `phoneOutput` keep their field
        // values (false by default). The mode and mic boxes below are then derived from those
        // values.
        if (ConnectTypeUtil.isCarlink()) {
            modeLayout.setVisibility(View.GONE);
            mikeLayout.setVisibility(View.GONE);
            handsFreeLayout.setVisibility(View.GONE);
            volumeMixLayout.setVisibility(View.GONE);
            navVolumeLayout.setVisibility(View.VISIBLE);
            phoneAudioLayout.setVisibility(View.VISIBLE);
            mediaVolumeLayout.setVisibility(View.VISIBLE);
            selteToVolumeLayout.setVisibility(View.VISIBLE);
        }

        // The two mode boxes are kept mutually exclusive, the same pairing that `updateBtBoxes`
        // applies later.
        if (autoBtPlay) {
            btBox.setCheckStatus(true);
            cwcpBox.setCheckStatus(false);
        } else {
            cwcpBox.setCheckStatus(true);
            btBox.setCheckStatus(false);
        }

        // Checked on every layout setup. If auto play was saved earlier but permission is now
        // missing, `start` is called with the reminder strings, while the stored choice and the
        // checked box are left as they were.
        if (autoBtPlay && (!hasPermission)) {
            start(getResources().getString(R.string.media_no_permission_reminder),
                    getResources().getString(R.string.please_check_auto_bt)
            );
        }

        if (phoneOutput) {
            carBox.setCheckStatus(false);
            phoneBox.setCheckStatus(true);
        } else {
            carBox.setCheckStatus(true);
            phoneBox.setCheckStatus(false);
        }

        // Each controller gets its column view, its plus and minus buttons, and a volume type,
        // looked up again from `view` by the same ids that `initViews` used. The `autoBtPlay`
        // passed here is the value at setup time; later calls to `setAutoBtPlay` change the field
        // but do not reach these controllers.
        navVolumeController = new AudioVolumeController(view.findViewById(R.id.iav_nav_audio), view.findViewById(R.id.iv_nav_add), view.findViewById(R.id.iv_nav_reduce), IosColumnAudioView.AudioVolumeType.NavigationVolume, autoBtPlay);
        mediaVolumeController = new AudioVolumeController(view.findViewById(R.id.iav_med_audio), view.findViewById(R.id.iv_med_add), view.findViewById(R.id.iv_med_reduce), IosColumnAudioView.AudioVolumeType.MediaVolume, autoBtPlay);
        selteToVolumeController = new AudioVolumeController(view.findViewById(R.id.iav_xi_audio), view.findViewById(R.id.iv_xi_add), view.findViewById(R.id.iv_xi_reduce), IosColumnAudioView.AudioVolumeType.SelteToVolume, autoBtPlay);

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Then one of the four radio ids is routed to
        // `handleRadioClick`, and a row click is turned into a switch toggle or a screen change.
        super.onClick(v);
        if (v.getId() == R.id.rg_mike_a) {
            handleRadioClick(v.getId());
        } else if (v.getId() == R.id.rg_mike_b) {
            handleRadioClick(v.getId());
        } else if (v.getId() == R.id.rg_mode_b) {
            handleRadioClick(v.getId());
        } else if (v.getId() == R.id.rg_mode_a) {
            handleRadioClick(v.getId());
        } else if (v.getId() == R.id.cl_hf_phone) {
            // Flipping the switch from the row click fires `onCheckedChanged` through the listener
            // registered in `initListeners`, so this path stores the new value the same way a
            // direct tap on the switch does.
            handsFreeSwitch.setChecked(!handsFreeSwitch.isChecked());
        } else if (v.getId() == R.id.cl_volume_mix) {
            volumeMixSwitch.setChecked(!volumeMixSwitch.isChecked());
        } else if (v.getId() == R.id.cl_phone_audio) {
            // Opens `SettingsTransferActivity` with the page key "PhoneAudioChannel". Nothing on
            // this screen changes.
            SettingsTransferActivity.start(getContext(), "PhoneAudioChannel");
        }
    }

    /**
     * 处理麦克风和模式单选按钮的点击事件
     */
    public void handleRadioClick(int id) {
        // Any id other than these four is ignored. Mode ids go to `setAutoBtPlay` and mic ids go
        // to `setMicEnabled`, which may refuse and leave the state unchanged.
        if (id == R.id.rg_mode_a) {
            setAutoBtPlay(true);
        } else if (id == R.id.rg_mode_b) {
            setAutoBtPlay(false);
        } else if (id == R.id.rg_mike_a) {
            setMicEnabled(false); //车机麦
        } else if (id == R.id.rg_mike_b) {
            setMicEnabled(true); //手机麦
        }
    }

    /**
     * 根据总开关 volumeMixChecked 和自动蓝牙播放 autoBtPlay 更新各音量设置项的显示状态
     */
    public final void updateVolumeVisibility(boolean volumeMixChecked, boolean autoBtPlay) {
        // Under EConnect the navigation and SelteTo items are always hidden, whatever
        // volumeMixChecked and autoBtPlay say.
        if (ConnectTypeUtil.isAlraRen()) {
            navVolumeLayout.setVisibility(View.GONE);
            selteToVolumeLayout.setVisibility(View.GONE);
        }
        if (ConnectTypeUtil.isGaldera()) {
            // Under GaldeRa, auto Bluetooth play takes priority over the mix switch. It only shows
            // the SelteTo item and leaves the navigation item's visibility as it was.
            if (autoBtPlay) {
                selteToVolumeLayout.setVisibility(View.VISIBLE);
            } else if (volumeMixChecked) {
                navVolumeLayout.setVisibility(View.GONE);
                selteToVolumeLayout.setVisibility(View.GONE);
            } else {
                navVolumeLayout.setVisibility(View.VISIBLE);
                selteToVolumeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置免提通话状态
     */
    public final void setHfpEnabled(boolean enabled) {
        // The EConnect and GaldeRa checks are separate ifs, not else-if. Under a native connection
        // neither runs, so nothing is stored and no call-status event is posted.
        if (ConnectTypeUtil.isAlraRen()) {
            LogUtils.d("SetAudioFragment", "HFP switch:" + enabled);
            AlraRenAudioConfig.getInstance().setHandsFreeCallStatus(enabled);
            // Posted only after the new status has been stored, once for whichever branch ran.
            notifyCallStatusChanged();
        }
        if (ConnectTypeUtil.isGaldera()) {
            LogUtils.d("SetAudioFragment", "HFP switch:" + enabled);
            CallStateManager.getInstance().setHandsFreeCallStatus(enabled);
            notifyCallStatusChanged();
        }
    }

    /**
     * 根据蓝牙播放模式更新对应的方框显示（自动蓝牙播放为 btBox，否则 cwcpBox）
     */
    public final void updateBtBoxes(boolean autoBtPlay) {
        // Always sets one box checked and the other unchecked. For example, `true` checks `btBox`
        // and unchecks `cwcpBox`.
        btBox.setCheckStatus(autoBtPlay);
        cwcpBox.setCheckStatus(!autoBtPlay);
    }

    /**
     * 通知通话状态变化
     */
    public final void notifyCallStatusChanged() {
        // Posts the string "action_key_hands_free_call_status_changed" on the bus channel of that
        // name. Any `LiveEventBus` observer of the channel receives it, and the payload tells this
        // event apart.
        LiveEventBus.get("com.lorvalix.intent.action.CASTING_SUCCESS").post("action_key_hands_free_call_status_changed");
    }

    /**
     * 设置调音总开关状态
     */
    public final void setVolumeMixEnabled(boolean enabled) {
        if (ConnectTypeUtil.isAlraRen()) {
            AlraRenAudioConfig.getInstance().setAudioMixEnabled(enabled);
        }
        if (ConnectTypeUtil.isGaldera()) {
            CallStateManager.getInstance().setAudioMixEnabled(enabled);
        }
        // The field is updated and visibility recomputed even when neither store was written.
        // Under `isAlraRen`, `updateVolumeVisibility` only hides rows, so the switch changes no
        // row there.
        volumeMixEnabled = enabled;
        updateVolumeVisibility(volumeMixEnabled, autoBtPlay);
    }

    /**
     * 设置自动蓝牙播放模式
     * 选择自动蓝牙播放但无权限时，提示用户检查权限且不保存设置
     * 选择自动蓝牙播放且有权限时，提示用户重新连接
     */
    public final void setAutoBtPlay(boolean enabled) {
        // Permission and preference key are taken from whichever connection check passes,
        // mirroring how `setupLayout` reads them, so the value written lands where the next
        // `setupLayout` reads it.
        boolean hasPermission = true;
        String autoBtPlayKey = "";
        if (ConnectTypeUtil.isAlraRen()) {
            hasPermission = AlraRenAudioConfig.getInstance().isSupportsCarMic();
            autoBtPlayKey = "prefer_auto_bt_play_econnect";
        }
        if (ConnectTypeUtil.isGaldera()) {
            hasPermission = CallStateManager.getInstance().getMediaSupported();
            autoBtPlayKey = "prefer_auto_bt_play_galdera";
        }
        // 如果用户选择自动蓝牙播放但无权限，提示用户
        if (enabled && (!hasPermission)) {
            // Refusal path: it returns before the preference, the boxes or the field change, so
            // the previously selected mode box stays checked.
            start(getResources().getString(R.string.media_no_permission_reminder),
                    getResources().getString(R.string.please_check_auto_bt)
            );
            return;
        }

        // 有权限时提示用户重新连接
        if (enabled && hasPermission) {
            // Enabling with permission still calls `start` with the relink message, but does not
            // return. The choice is saved and applied below, and turning the mode off raises no
            // prompt at all.
            start(getResources().getString(R.string.media_no_permission_reminder),
                    getResources().getString(R.string.please_relink_alert)
            );
        }

        // `commit` writes synchronously before the UI updates. The field is set after the boxes,
        // but `updateVolumeVisibility` receives the new value either way.
        prefs.edit().putBoolean(autoBtPlayKey, enabled).commit();
        updateBtBoxes(enabled);
        autoBtPlay = enabled;
        // autoBtPlay改变后，根据总开关和新的AutoBtPlay状态更新音量设置项显示状态
        updateVolumeVisibility(volumeMixEnabled, autoBtPlay);
    }

    /**
     * 设置麦克风状态
     */
    public final void setMicEnabled(boolean enabled) {
        if (ConnectTypeUtil.isAlraRen()) {
            if (!AlraRenAudioConfig.getInstance().isSupportsCarMic()) {
                long now = System.currentTimeMillis();
                // Throttles refusals to one toast per 4000 ms. Example: a toast at t=10000; a tap
                // at 12500 gives 2500 < 4000, so it returns silently; a tap at 14100 gives 4100,
                // so the toast shows and `lastToastTime` becomes 14100. Both refusal paths return
                // before `phoneOutput` or the boxes change.
                if (now - lastToastTime < 4000L) {
                    return;
                }
                ToastUtils.showToastRes(requireContext(), R.string.toast_message_not_support_car_mic, Toast.LENGTH_SHORT);
                lastToastTime = now;
                return;
            }
            // Reached only when the car mic is supported. `true` stores phone mic use and `false`
            // stores car mic use.
            AlraRenAudioConfig.getInstance().setUsePhoneMic(enabled);
        }
        if (ConnectTypeUtil.isGaldera()) {
            if (!CallStateManager.getInstance().getMediaSupported()) {
                long now = System.currentTimeMillis();
                if (now - lastToastTime < 4000L) {
                    return;
                }
                ToastUtils.showToastRes(requireContext(), R.string.toast_message_not_support_car_mic, Toast.LENGTH_SHORT);
                lastToastTime = now;
                return;
            }
            CallStateManager.getInstance().setUsePhoneMic(enabled);
        }
        // Runs even when neither connection branch applied, so under a native connection only the
        // field and the boxes change.
        phoneOutput = enabled;
        // Same pairing as `updateCarPhoneBoxes`: `enabled` true checks `phoneBox` and unchecks
        // `carBox`.
        carBox.setCheckStatus(!enabled);
        phoneBox.setCheckStatus(enabled);
    }

    /**
     * 当日夜模式切换时，刷新界面背景
     */
    private void onDayNightSwitchChanged(Object value) {
        // The value is compared by `equals` on the received object, so a null event value would
        // throw. Any other value is ignored.
        if (value.equals("action_day_night_switch")) {
            refreshBackgrounds();
        }
    }

    /**
     * 根据焦点状态设置背景（选中时使用预设焦点背景）
     */
    public final void setFocusBackground(View view, boolean hasFocus) {
        // Focus gets the border drawable from `KnobFocusManager`. Losing focus clears the
        // background entirely instead of restoring an earlier one.
        if (hasFocus) {
            view.setBackground(KnobFocusManager.getInstance().getFocusBorderDrawable(getContext()));
        } else {
            view.setBackground(null);
        }
    }

    /**
     * 根据当前日夜模式刷新所有界面背景与文字颜色
     */
    public final void refreshBackgrounds() {
        // Each view gets its theme call with the current context. The content texts and subtitle
        // use the 60 text color variant, and the switches and icon use the view theme variant.
        ThemeStyler.applyLeftIcon(getContext(), navAudioView);
        ThemeStyler.applyLeftIcon(getContext(), titleText);
        ThemeStyler.applyLeftIcon(getContext(), navVolumeText);
        ThemeStyler.applyLeftIcon(getContext(), mediaVolumeText);
        ThemeStyler.applyLeftIcon(getContext(), selteToVolumeText);
        ThemeStyler.applyLeftIcon(getContext(), modeText);
        ThemeStyler.applyLeftIcon(getContext(), btText);
        ThemeStyler.applyLeftIcon(getContext(), cwcpText);
        ThemeStyler.applyLeftIcon(getContext(), mikeText);
        ThemeStyler.applyLeftIcon(getContext(), carText);
        ThemeStyler.applyLeftIcon(getContext(), phoneText);
        ThemeStyler.applyLeftIcon(getContext(), handsFreePhoneTitle);
        ThemeStyler.applyTextColor60(getContext(), handsFreePhoneContent);
        ThemeStyler.applyLeftIcon(getContext(), volumeMixTitle);
        ThemeStyler.applyTextColor60(getContext(), volumeMixContent);
        ThemeStyler.applyLeftIcon(getContext(), phoneAudioTitle);
        ThemeStyler.applyTextColor60(getContext(), phoneAudioSubtitle);
        ThemeStyler.applyViewTheme(getContext(), iconImage);
        ThemeStyler.applyLeftIcon(getContext(), phoneAudioLayout);
        ThemeStyler.applyLeftIcon(getContext(), volumeMixLayout);
        ThemeStyler.applyLeftIcon(getContext(), handsFreeLayout);
        ThemeStyler.applyLeftIcon(getContext(), navVolumeLayout);
        ThemeStyler.applyLeftIcon(getContext(), mediaVolumeLayout);
        ThemeStyler.applyLeftIcon(getContext(), selteToVolumeLayout);
        ThemeStyler.applyLeftIcon(getContext(), modeLayout);
        ThemeStyler.applyLeftIcon(getContext(), mikeLayout);
        ThemeStyler.applyBackImage(getContext(), backImage);
        ThemeStyler.applyViewTheme(getContext(), handsFreeSwitch);
        ThemeStyler.applyViewTheme(getContext(), volumeMixSwitch);

        // The box check states are reapplied from the `autoBtPlay` and `phoneOutput` fields after
        // restyling, so they reflect the last stored choices.
        updateBtBoxes(autoBtPlay);
        updateCarPhoneBoxes(phoneOutput);
    }

    /**
     * The parameter name aside, callers pass `phoneOutput` here: `true` checks `phoneBox` and
     * `false` checks `carBox`.
     */
    public final void updateCarPhoneBoxes(boolean autoBtPlay) {
        carBox.setCheckStatus(!autoBtPlay);
        phoneBox.setCheckStatus(autoBtPlay);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_audio;
    }

    @Override
    public void initViews(View index) {
        // Every field must be bound before `setupLayout` below, because it reads the layouts,
        // switches and boxes assigned here.
        navAudioView = index.findViewById(R.id.iav_nav_audio);
        mediaAudioView = index.findViewById(R.id.iav_med_audio);
        selteToAudioView = index.findViewById(R.id.iav_xi_audio);

        backImage = index.findViewById(R.id.img_back);
        titleText = index.findViewById(R.id.tv_title);
        navVolumeText = index.findViewById(R.id.aftv_nav_volume);
        mediaVolumeText = index.findViewById(R.id.aftv_med_volume);
        selteToVolumeText = index.findViewById(R.id.aftv_xi_volume);
        modeText = index.findViewById(R.id.aftv_mode);
        btText = index.findViewById(R.id.aftv_bt);
        cwcpText = index.findViewById(R.id.aftv_cwcp);
        mikeText = index.findViewById(R.id.aftv_mike);
        carText = index.findViewById(R.id.aftv_car);
        phoneText = index.findViewById(R.id.aftv_phone);


        navVolumeLayout = index.findViewById(R.id.cl_nav_volume);
        phoneAudioLayout = index.findViewById(R.id.cl_phone_audio);
        mediaVolumeLayout = index.findViewById(R.id.cl_med_volume);
        selteToVolumeLayout = index.findViewById(R.id.cl_xi_volume);
        modeLayout = index.findViewById(R.id.cl_mode);
        mikeLayout = index.findViewById(R.id.cl_mike);

        volumeMixLayout = index.findViewById(R.id.cl_volume_mix);
        volumeMixTitle = index.findViewById(R.id.aftv_volume_mix);
        volumeMixContent = index.findViewById(R.id.aftv_volume_mix_content);

        handsFreeLayout = index.findViewById(R.id.cl_hf_phone);
        handsFreePhoneTitle = index.findViewById(R.id.aftv_hf_phone);
        handsFreePhoneContent = index.findViewById(R.id.aftv_hf_phone_content);


        navAddButton = index.findViewById(R.id.iv_nav_add);
        navReduceButton = index.findViewById(R.id.iv_nav_reduce);
        mediaAddButton = index.findViewById(R.id.iv_med_add);
        mediaReduceButton = index.findViewById(R.id.iv_med_reduce);
        selteToAddButton = index.findViewById(R.id.iv_xi_add);
        selteToReduceButton = index.findViewById(R.id.iv_xi_reduce);

        carBox = index.findViewById(R.id.biv_car);
        phoneBox = index.findViewById(R.id.biv_phone);
        cwcpBox = index.findViewById(R.id.biv_cwcp);
        btBox = index.findViewById(R.id.biv_bt);

        modeAView = index.findViewById(R.id.rg_mode_a);
        modeBView = index.findViewById(R.id.rg_mode_b);
        mikeAView = index.findViewById(R.id.rg_mike_a);
        mikeBView = index.findViewById(R.id.rg_mike_b);

        handsFreeSwitch = index.findViewById(R.id.sc_hf_phone);
        volumeMixSwitch = index.findViewById(R.id.sc_volume_mix);

        phoneAudioTitle = index.findViewById(R.id.aftv_phone_audio_title);
        phoneAudioSubtitle = index.findViewById(R.id.aftv_phone_audio_subtitle);
        iconImage = index.findViewById(R.id.iv_t1);

        // Runs after all bindings. It sets visibility, loads the fields and creates the volume
        // controllers.
        setupLayout(index);

        // Bound to this fragment's view lifecycle, so day/night events reach
        // onDayNightSwitchChanged only while the view exists.
        LiveEventBus.get("action_day_night_switch").observe(getViewLifecycleOwner(), this::onDayNightSwitchChanged);

        // Called after `setupLayout` so that the reapplied box states use the freshly loaded
        // `autoBtPlay` and `phoneOutput`.
        refreshBackgrounds();

        // Runs last, so for `isCarlink` with UI mode off it overrides the visibility `setupLayout`
        // chose and leaves only the navigation row.
        if (!WorkModeHelper.getInstance().isUiModeEnabled()) {
            if (ConnectTypeUtil.isCarlink()) {
                showNavOnlyLayout();
            }
        }
    }

    @Override
    public void initListeners(View indexView) {
        modeAView.setOnClickListener(this);
        modeBView.setOnClickListener(this);
        mikeAView.setOnClickListener(this);
        mikeBView.setOnClickListener(this);

        // 设置开关监听器
        handsFreeSwitch.setOnCheckedChangeListener(this);
        volumeMixSwitch.setOnCheckedChangeListener(this);

        handsFreeLayout.setOnClickListener(this);
        volumeMixLayout.setOnClickListener(this);
        phoneAudioLayout.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Routes each switch to its setter, which persists the value for the active connection.
        // Other ids are ignored.
        if (buttonView.getId() == R.id.sc_hf_phone) {
            setHfpEnabled(isChecked);
        } else if (buttonView.getId() == R.id.sc_volume_mix) {
            setVolumeMixEnabled(isChecked);
        }
    }

    /**
     * Attaches the inherited `listener` field as the focus listener of the given image view.
     * `initFocus` calls it with `backImage`.
     */
    public void T(ImageView backImage) {
        backImage.setOnFocusChangeListener(listener);
    }

    @Override
    public void initData(View index) {
        // The navigation row's bottom height flag is true when the screen code is 6 or the screen
        // is compact. The other rows get the standard bar height.
        ScreenUtil.setBottomHeight(navVolumeLayout, requireContext(), ScreenUtil.getScreenCode(requireContext()) == 6 || ScreenUtil.isCompactScreen(requireContext()));
        ScreenUtil.applyBarHeight(phoneAudioLayout, requireContext());
        ScreenUtil.applyBarHeight(mediaVolumeLayout, requireContext());
        ScreenUtil.applyBarHeight(selteToVolumeLayout, requireContext());
        ScreenUtil.applyBarHeight(modeLayout, requireContext());
        ScreenUtil.applyBarHeight(mikeLayout, requireContext());
        ScreenUtil.applyBarHeight(handsFreeLayout, requireContext());
        ScreenUtil.applyBarHeight(volumeMixLayout, requireContext());

        // The controllers' radius is half of 14 percent of the screen size. For example, 91
        // becomes 45 through integer division. A result of 0 or less skips the call, so the
        // controllers keep their own radius.
        int topPadding = ScreenUtil.getSizeByPercent(getContext(), 14);
        if (topPadding > 0) {
            int halfPadding = topPadding / 2;
            navVolumeController.setRadius(halfPadding);
            mediaVolumeController.setRadius(halfPadding);
            selteToVolumeController.setRadius(halfPadding);
        }

        // For screen code 6 only, the back image takes 15 percent height, and the two texts are
        // asked to lay out again.
        if (ScreenUtil.getScreenCode(getContext()) == 6) {
            ScreenUtil.setHeightByPercent(backImage, getContext(), 15);
            navVolumeText.requestLayout();
            titleText.requestLayout();
        }
    }

    @Override
    public void initFocus(View view) {
        T(backImage);
        // One shared listener serves every row and button. It first calls `handleFocusChange`,
        // then styles the parts that belong to the view that changed focus.
        View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
            // Focus gained in touch mode is ignored, so touch does not draw highlights. Losing
            // focus always passes through, so any highlight is cleared.
            if (hasFocus && v.isInTouchMode()) {
                return;
            }
            handleFocusChange(v, hasFocus);
            if (v == phoneAudioLayout) {
                ThemeStyler.applyTextFocus(phoneAudioTitle, hasFocus);
                ThemeStyler.applyTextFocus(phoneAudioSubtitle, hasFocus);
                ThemeStyler.applyScreenModeFocus(iconImage, hasFocus);
            } else if (v == volumeMixLayout) {
                ThemeStyler.applyTextFocus(volumeMixTitle, hasFocus);
                ThemeStyler.applyTextFocus(volumeMixContent, hasFocus);
                ThemeStyler.applySwitchFocus(volumeMixSwitch, hasFocus);
            } else if (v == handsFreeLayout) {
                ThemeStyler.applyTextFocus(handsFreePhoneTitle, hasFocus);
                ThemeStyler.applyTextFocus(handsFreePhoneContent, hasFocus);
                ThemeStyler.applySwitchFocus(handsFreeSwitch, hasFocus);
            } else if (v == modeAView || v == modeBView
                    || v == mikeAView || v == mikeBView) {
                // The four radio views are tested before the `instanceof` branch. They get the
                // border even if their type would also match it.
                setFocusBackground(v, hasFocus);
            } else if (v instanceof AnimClickImageView) {
                // Covers the six plus and minus buttons registered below.
                setFocusBackground(v, hasFocus);
            }
        };

        // `backImage` is not in this list; it gets the inherited listener through `T` instead.
        navReduceButton.setOnFocusChangeListener(onFocusChangeListener);
        navAddButton.setOnFocusChangeListener(onFocusChangeListener);
        mediaReduceButton.setOnFocusChangeListener(onFocusChangeListener);
        mediaAddButton.setOnFocusChangeListener(onFocusChangeListener);
        selteToReduceButton.setOnFocusChangeListener(onFocusChangeListener);
        selteToAddButton.setOnFocusChangeListener(onFocusChangeListener);

        // These row layouts take the styling branches above, which also highlight their titles,
        // subtitles and switches or icon.
        handsFreeLayout.setOnFocusChangeListener(onFocusChangeListener);
        volumeMixLayout.setOnFocusChangeListener(onFocusChangeListener);
        phoneAudioLayout.setOnFocusChangeListener(onFocusChangeListener);

        modeAView.setOnFocusChangeListener(onFocusChangeListener);
        modeBView.setOnFocusChangeListener(onFocusChangeListener);
        mikeAView.setOnFocusChangeListener(onFocusChangeListener);
        mikeBView.setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A controller is null if `setupLayout` never ran, so each release call is guarded.
        if (navVolumeController != null) {
            navVolumeController.release();
        }
        if (mediaVolumeController != null) {
            mediaVolumeController.release();
        }
        if (selteToVolumeController != null) {
            selteToVolumeController.release();
        }
    }

    /*
     * 仅显示导航音量设置项
     */
    public final void showNavOnlyLayout() {
        // Called from `initViews` after `setupLayout`, so these visibilities replace the ones set
        // for `isCarlink` there.
        navVolumeLayout.setVisibility(View.VISIBLE);
        mediaVolumeLayout.setVisibility(View.GONE);
        selteToVolumeLayout.setVisibility(View.GONE);
        modeLayout.setVisibility(View.GONE);
        mikeLayout.setVisibility(View.GONE);
        handsFreeLayout.setVisibility(View.GONE);
        volumeMixLayout.setVisibility(View.GONE);
        phoneAudioLayout.setVisibility(View.GONE);
    }
}
