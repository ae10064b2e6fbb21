package com.miui.carlink.databus;

import com.miui.carlink.databus.sensor.AccInfo;
import com.miui.carlink.databus.sensor.GearInfo;
import com.miui.carlink.databus.sensor.GpsInfo;
import com.miui.carlink.databus.sensor.GyroInfo;
import com.miui.carlink.databus.sensor.LightSensorInfo;
import com.miui.carlink.databus.sensor.LightsInfo;
import com.miui.carlink.databus.sensor.OilInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the launcher's data-bus observer and records each call as "name(args)".
 */
public class RecordingObserver extends IDataObserver.Stub {
    public final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

    public String next() throws InterruptedException {
        return calls.poll(5, TimeUnit.SECONDS);
    }

    @Override public void handleMediaKeyCode(int code) { calls.add("handleMediaKeyCode(" + code + ")"); }
    @Override public void onSwitchDayOrNightChanged(int mode) { calls.add("onSwitchDayOrNightChanged(" + mode + ")"); }
    @Override public void onNotificationClick(int id, int action) { calls.add("onNotificationClick(" + id + "," + action + ")"); }
    @Override public void navigationGoHome() { calls.add("navigationGoHome"); }
    @Override public void navigationGoCompany() { calls.add("navigationGoCompany"); }
    @Override public void quitNavigation() { calls.add("quitNavigation"); }
    @Override public void handleUndefineVRCmd(String command) { calls.add("handleUndefineVRCmd(" + command + ")"); }
    @Override public void onGpsInfoChagned(GpsInfo info) { calls.add("onGpsInfoChagned"); }
    @Override public void onGyroInfoChagned(GyroInfo info) { calls.add("onGyroInfoChagned"); }
    @Override public void onAccInfoChanged(AccInfo info) { calls.add("onAccInfoChanged"); }
    @Override public void onGearInfoChanged(GearInfo info) { calls.add("onGearInfoChanged(" + info.getGear() + "," + info.getSpeed() + ")"); }
    @Override public void onOilInfoChanged(OilInfo info) { calls.add("onOilInfoChanged"); }
    @Override public void onLightSensorInfoChanged(LightSensorInfo info) { calls.add("onLightSensorInfoChanged"); }
    @Override public void onLightsInfoChanged(LightsInfo info) { calls.add("onLightsInfoChanged"); }
    @Override public void callUpPhone() { calls.add("callUpPhone"); }
    @Override public void hangUpPhone() { calls.add("hangUpPhone"); }
    @Override public void onNotifyCallHungUpChanged() { calls.add("onNotifyCallHungUpChanged"); }
    @Override public void openTelecomView() { calls.add("openTelecomView"); }
    @Override public void openMediaAppView() { calls.add("openMediaAppView"); }
    @Override public void openMap() { calls.add("openMap"); }
    @Override public void playMedia() { calls.add("playMedia"); }
    @Override public void pauseMedia() { calls.add("pauseMedia"); }
    @Override public void skipToMusicNext() { calls.add("skipToMusicNext"); }
    @Override public void skipToMusicPrevious() { calls.add("skipToMusicPrevious"); }
    @Override public void favourCurrentMusic() { calls.add("favourCurrentMusic"); }
    @Override public void openLauncherView() { calls.add("openLauncherView"); }
    @Override public boolean operationAppDisplay(int appId, int policy, int mode) { calls.add("operationAppDisplay(" + appId + "," + policy + "," + mode + ")"); return true; }
    @Override public void onAwakenVoiceAssistant(byte[] pcm, int rate, int mask, int format) { calls.add("onAwakenVoiceAssistant"); }
    @Override public void onCloseVoiceAssistant() { calls.add("onCloseVoiceAssistant"); }
}
