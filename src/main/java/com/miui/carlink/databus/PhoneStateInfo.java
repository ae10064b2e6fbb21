/*
 * Keeps the most recent phone state in static fields. update copies every field from a PhoneState,
 * and getPhoneState builds a fresh PhoneState from them on each call. Low power and overheat are
 * Optionals, so "not reported" stays distinct from false.
 */
package com.miui.carlink.databus;

import com.miui.carlink.databus.p2cdatastructure.PhoneState;
import com.miui.carlink.databus.proto.UCarProto;

import java.util.Optional;

public class PhoneStateInfo {
    private static UCarProto.CALL_STATE callState = UCarProto.CALL_STATE.UNKNOWN_STATE;

    private static boolean isScreenLocked = false;// 锁屏状态，默认false

    private static boolean isWechatQqCalling = false;// 微信/QQ是否正在通话，默认false

    private static boolean isVoiceAssistantActive = false;// 语音助手是否处于活动状态，默认false

    /**
     * Empty means not reported. getPhoneState then skips the setter, so the new PhoneState keeps
     * its own default for this field.
     */
    private static Optional<Boolean> isLowPower = Optional.empty();

    private static Optional<Boolean> isOverHeat = Optional.empty();

    public static PhoneState getPhoneState() {
        PhoneState phoneState = new PhoneState(0);
        phoneState.setCallState(callState);
        phoneState.setScreenLocked(isScreenLocked);
        phoneState.setWechatQqCalling(isWechatQqCalling);
        phoneState.setVoiceAssistantActive(isVoiceAssistantActive);
        isLowPower.ifPresent(phoneState::setLowPower);
        isOverHeat.ifPresent(phoneState::setOverHeat);
        return phoneState;
    }

    public static String describe() {
        return new StringBuilder("PhoneStateInfo{")
                .append("cs=").append(callState)
                .append(", isScreenLocked=").append(isScreenLocked)
                .append(", isWechatQqCalling=").append(isWechatQqCalling)
                .append(", isVoiceAssistantActive=").append(isVoiceAssistantActive)
                .append(", isLowPower=").append(isLowPower)
                .append(", isOverHeat=").append(isOverHeat)
                .append("}").toString();
    }

    /**
     * Every field is overwritten, and phoneState must be non-null. An absent low-power or overheat
     * value clears any earlier value rather than keeping it.
     */
    public static void update(PhoneState phoneState) {
        callState = phoneState.getCallState();
        isScreenLocked = phoneState.isScreenLocked();
        isWechatQqCalling = phoneState.isWechatQqCalling();
        isVoiceAssistantActive = phoneState.isVoiceAssistantActive();
        if (phoneState.getLowPower().isPresent()) {
            isLowPower = phoneState.getLowPower();
        } else {
            isLowPower = Optional.empty();
        }
        if (phoneState.getOverHeat().isPresent()) {
            isOverHeat = phoneState.getOverHeat();
        } else {
            isOverHeat = Optional.empty();
        }
    }
}
