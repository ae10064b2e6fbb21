/*
 * Carries out a voice instruction that sets a device property. onInit maps the payload's name and
 * value strings to a control key and an int (1 on, 0 off, -1 unrecognised), creates a
 * MobileStateController for support checks and opens a MilinkClientManager for supported-mode
 * keys. execute closes that client and, when key, value and support are all valid, either handles
 * screen-projection keys by broadcast or posts applyRemoteProperty to a worker thread. Otherwise
 * it shows an unsupported message and fails. The outcome goes through notifyProcessDone, while
 * execute itself returns STATE_PROCESSING on every path.
 */
package com.xiaomi.voiceassistant.instruction.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.milink.api.v1.MilinkClientManager;
import com.xiaomi.ai.api.Sys;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import app.card.BaseOperation;
import app.card.Operation;
import app.common.ThreadUtil;
import app.operation.SpeakOperation;
import app.voice.assistant.AppRegistry;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.base.OperationManager;
import state.controller.MobileStateController;
import state.controller.SwitchPanelController;
import com.xiaomi.voiceassistant.utils.RemoteSearchManager;

public class SetPropertyOperation extends BaseOperation<Instruction<Sys.SetProperty>>
        implements SwitchPanelController.SwitchPanelControllerProvider {

    /**
     * True only on the copy queued by applyRemoteProperty, so that copy applies TalkBack instead
     * of queuing yet another copy.
     */
    public boolean bypassTalkBack = false;
    /**
     * Opened in onInit for supported-mode keys only, then closed and cleared at the start of
     * execute.
     */
    public MilinkClientManager milinkClient;


    public SetPropertyOperation(Instruction<Sys.SetProperty> instruction) {
        super(instruction);
    }

    /**
     * Created in onInit, so provide and execute rely on onInit having run first.
     */
    public SwitchPanelController supportInfo;
    public String propertyKey;
    /**
     * 1 for on, 0 for off, -1 when the value string was not recognised.
     */
    public int propertyValue;

    public SetPropertyOperation(Instruction<Sys.SetProperty> instruction, boolean bypassTalkBack) {
        super(instruction);
        this.bypassTalkBack = bypassTalkBack;
    }

    @Override
    public String getName() {
        return "SetPropertyOperation";
    }

    @Override
    public SwitchPanelController provide() {
        return supportInfo;
    }


    /**
     * Runs on a worker thread posted from execute. Turning TalkBack on without bypass queues a
     * copy of this operation with bypassTalkBack true, anchored on the SpeakOperation the callback
     * finds, and reports success at once. Every other case calls setStatus and reports the result;
     * on success it updates the panel state, and on failure it replaces the reply with the
     * not-supported text.
     */
    private void applyRemoteProperty() {
        int newValue = propertyValue;
        boolean result;
        if (PropertyName.TALKBACK.mControlKey.equals(propertyKey)
                && !bypassTalkBack && newValue == 1) {
            Operation speakOperation = AppRegistry.getAppCallback().findOperation(SpeakOperation.class);
            AppRegistry.getAppCallback().insertOperation(new SetPropertyOperation(instruction, true), speakOperation);
            notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
        } else {
            result = RemoteSearchManager.getInstance().setStatus(propertyKey, newValue);
            notifyProcessDone(result ? OpEnums.OpState.STATE_SUCCESS : OpEnums.OpState.STATE_FAIL);
            if (result) {
                supportInfo.notifyState(newValue > 0);
            } else {
                OperationManager.getInstance().cancelAndAddTts(
                        AppRegistry.getAppContext().getString(R.string.not_support_temporary));
            }
        }
    }

    /**
     * Example: name FLASHLIGHT with value ON gives key "Flashlight" and value 1. An unknown name
     * gives "" and an unknown value gives -1, and execute rejects both.
     */
    @Override
    public void onInit() {
        String propertyName = instruction.getPayload().getName();
        String propertyValueStr = instruction.getPayload().getValue();
        propertyKey = toPropertyKey(propertyName);
        propertyValue = toPropertyValue(propertyKey, propertyValueStr);
        supportInfo = new MobileStateController(propertyKey);
        if (RemoteSearchManager.isSupportedMode(propertyKey)) {
            milinkClient = new MilinkClientManager(AppRegistry.getAppContext());
            milinkClient.open();
        }
    }

    @Override
    public OpEnums.OpState execute() {
        if (milinkClient != null) {
            milinkClient.close();
            milinkClient = null;
        }
        // All three conditions must hold for the property to be applied; an empty key or a value
        // of -1 falls through to the failure message below.
        if (!TextUtils.isEmpty(propertyKey)
                && propertyValue != -1
                && supportInfo.getSupportedStatus() == RemoteSearchManager.SupportedStatus.SUPPORTED) {
            //other settings
            if (RemoteSearchManager.isSupportedMode(propertyKey)) {
                // The three toggle keys are broadcast with the key as the action and a boolean
                // extra that is true for any non-zero value.
                switch (propertyKey) {
                    case "screen_project_small_window_on":
                    case "screen_project_hang_up_on":
                    case "screen_project_private_on":
                        Intent intent = new Intent();
                        intent.putExtra("extra", propertyValue != 0);
                        intent.setAction(propertyKey);
                        AppRegistry.getAppContext().sendBroadcast(intent);
                        break;
                    // Only value 0 disconnects the cast and clears the message; other values fall
                    // into default and send nothing.
                    case "screen_project_in_screening":
                        LogUtils.d("SetPropertyOperation", "KV: "  + propertyKey  + "  " + propertyValue);
                        if (propertyValue == 0) {
                            Intent disconnectCastIntent = new Intent("com.miui.carlink.action.DISCONNECT_CAST_ACTION");
                            AppRegistry.getAppContext().sendBroadcast(disconnectCastIntent);
                            AppRegistry.getAppCallback().showMessage("");
                            break;
                        }
                    default:
                        break;
                }
                // Success is reported for every supported-mode key, including the cases where
                // nothing was sent.
                notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
                return OpEnums.OpState.STATE_PROCESSING;
            } else {
                // For other keys the result is reported later from applyRemoteProperty, so execute
                // still returns processing here.
                ThreadUtil.postToWork(this::applyRemoteProperty);
            }
            return OpEnums.OpState.STATE_PROCESSING;
        }

        // The message depends only on the support status, even when the key or value was the part
        // rejected.
        if (supportInfo.getSupportedStatus() == RemoteSearchManager.SupportedStatus.ANDROID_VERSION_TOO_LOW) {
            AppRegistry.getAppCallback().showMessage(AppRegistry.getAppContext()
                    .getString(R.string.not_support_low_android_version));
        } else {
            AppRegistry.getAppCallback().showMessage(AppRegistry.getAppContext()
                    .getString(R.string.not_support_temporary));
        }

        notifyProcessDone(OpEnums.OpState.STATE_FAIL);
        return OpEnums.OpState.STATE_PROCESSING;
    }

    /**
     * Maps an enum constant name to its control key; an unknown name is logged and gives an empty
     * key.
     */
    public final String toPropertyKey(String propName) {
        String result = "";
        try {
            PropertyName propNameEnum = PropertyName.valueOf(propName);
            result = propNameEnum.getControlKey();
        } catch (IllegalArgumentException e) {
            LogUtils.error("SetPropertyOperation", "parse propNameEnum error! " + propName);
        }
        return result;
    }

    /**
     * ON gives 1 and OFF gives 0. SWITCH inverts the current status, so a status of 1 gives 0 and
     * a status of 0 gives 1. An unrecognised string is logged and gives -1.
     */
    public final int toPropertyValue(String key, String propValueStr) {
        int result = -1;
        try {
            PropertyValue propValueEnum = PropertyValue.valueOf(propValueStr);
            switch (propValueEnum) {
                case ON:
                    result = 1;
                    break;
                case OFF:
                    result = 0;
                    break;
                case SWITCH:
                    // invert the current status
                    result = RemoteSearchManager.getInstance().getStatus(key) > 0 ? 0 : 1;
                    break;
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            LogUtils.logException("SetPropertyOperation", "parse propValueEnum error! ", e);
        }
        return result;
    }

    /**
     * The constant names are what the payload carries, and the strings are control keys passed to
     * RemoteSearchManager. The four projection keys also serve as case labels in execute, and
     * three of them as broadcast actions.
     */
    public enum PropertyName {
        MUTE_MODE("silent"),
        RING_VIBRATION("RingVibration"),
        MUTE_VIBRATION("MuteVibration"),
        VIBRATION("Shockmode"),
        FLIGHT_MODE("Flymode"),
        FLASHLIGHT("Flashlight"),
        GRAVITY_INDUCTION("Directionlocked"),
        QUIET_MODE("Nointerferemode"),
        DATA_SYNC("Synchronize"),
        EYE_PROTECTION("Eyeprotectionmode"),
        POWER_SAVING("PowerSave"),
        TALKBACK("TalkBack"),
        DISPLAY_INVERSION("DisplayInversion"),
        SMALL_SCREEN_PROJECTION("screen_project_small_window_on"),
        SCREEN_PROJECTION_WHEN_LOCK("screen_project_hang_up_on"),
        PROTECT_PRIVACY_WHEN_SCREEN_PROJECTION("screen_project_private_on"),
        SCREEN_PROJECTION("screen_project_in_screening"),
        SELECT_TO_SPEAK("SELECT_TO_SPEAK");

        /**
         * Read directly by applyRemoteProperty when testing for TalkBack.
         */
        private String mControlKey;

        PropertyName(String controlKey) {
            this.mControlKey = controlKey;
        }

        public String getControlKey() {
            return mControlKey;
        }
    }

    public enum PropertyValue {
        ON,
        OFF,
        SWITCH
    }
}
