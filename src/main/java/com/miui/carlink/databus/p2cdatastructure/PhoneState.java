package com.miui.carlink.databus.p2cdatastructure;

import android.os.Parcel;
import android.os.Parcelable;

import com.miui.carlink.databus.proto.UCarProto;

import java.util.Optional;

/**
 * The phone's state as told to the car (call state, ring, screen, microphone, thermal alert); sent
 * through IDataBusService.sendPhoneStateToCar and ControlChannel.sendPhoneState.
 */
public class PhoneState implements Parcelable {
    private UCarProto.CALL_STATE callState;
    private boolean ring;
    private boolean screenOff;
    private boolean micMuted;
    private boolean wechatQqCall;
    private boolean voiceAssistantActive;
    private Optional<Boolean> isLowPower = Optional.empty();
    private Optional<Boolean> deviceAlert = Optional.empty();

    public PhoneState(int callState) {
        setCallState(UCarProto.CALL_STATE.forNumber(callState));
    }

    public UCarProto.CALL_STATE getCallState() {
        return callState;
    }

    public void setCallState(UCarProto.CALL_STATE callState) {
        this.callState = callState == null ? UCarProto.CALL_STATE.UNKNOWN_STATE : callState;
    }

    public boolean isRing() {
        return ring;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    public boolean isScreenOff() {
        return screenOff;
    }

    public void setScreenOff(boolean screenOff) {
        this.screenOff = screenOff;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void setMicMuted(boolean micMuted) {
        this.micMuted = micMuted;
    }

    public boolean isWechatQqCall() {
        return wechatQqCall;
    }

    public boolean isVoiceAssistantActive() {
        return voiceAssistantActive;
    }

    public void setVoiceAssistantActive(boolean voiceAssistantActive) {
        this.voiceAssistantActive = voiceAssistantActive;
    }

    public Optional<Boolean> getIsLowPower() {
        return isLowPower;
    }

    /** The phone's thermal alert, unset until the thermal monitor reports a level. */
    public Optional<Boolean> getDeviceAlert() {
        return deviceAlert;
    }

    public void setDeviceAlert(boolean alert) {
        deviceAlert = Optional.of(alert);
    }

    private static void writeOptional(Parcel dest, Optional<Boolean> value) {
        dest.writeInt(value.isPresent() ? (value.get() ? 1 : 0) : -1);
    }

    private static Optional<Boolean> readOptional(Parcel in) {
        int value = in.readInt();
        return value < 0 ? Optional.empty() : Optional.of(value == 1);
    }

    public static final Creator<PhoneState> CREATOR = new Creator<PhoneState>() {
        @Override
        public PhoneState createFromParcel(Parcel in) {
            PhoneState state = new PhoneState(in.readInt());
            state.ring = in.readInt() != 0;
            state.screenOff = in.readInt() != 0;
            state.micMuted = in.readInt() != 0;
            state.wechatQqCall = in.readInt() != 0;
            state.voiceAssistantActive = in.readInt() != 0;
            state.isLowPower = readOptional(in);
            state.deviceAlert = readOptional(in);
            return state;
        }

        @Override
        public PhoneState[] newArray(int size) {
            return new PhoneState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callState.getNumber());
        dest.writeInt(ring ? 1 : 0);
        dest.writeInt(screenOff ? 1 : 0);
        dest.writeInt(micMuted ? 1 : 0);
        dest.writeInt(wechatQqCall ? 1 : 0);
        dest.writeInt(voiceAssistantActive ? 1 : 0);
        writeOptional(dest, isLowPower);
        writeOptional(dest, deviceAlert);
    }

    @Override
    public String toString() {
        return "PhoneState{callState=" + callState + ", ring=" + ring + ", screenOff=" + screenOff
                + ", micMuted=" + micMuted + ", deviceAlert=" + deviceAlert + "}";
    }
}
