// Stand-in for the partner head unit SDK (net.fennora.carman): the callback through which the SDK hands
// the app the head unit's commands (pages, OTA, client info, input, mirror, audio, ...). Written from the
// one implementer, device.capability.AlraRenManager.
package net.fennora.carman.sdk_communication;

import net.fennora.carman.sdk_communication.C2P.ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS;
import net.fennora.carman.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.carman.sdk_communication.C2P.ECP_C2P_CUSTOM_PROTOCOL;
import net.fennora.carman.sdk_communication.M2P.MI_M2P_CLIENT_INFO;
import net.fennora.carman.sdk_communication.mcu.C2P.MCU_C2P_CLIENT_INFO;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public interface IPxcCallback {
    boolean onReceiveCheckAppNetworkingCapability();
    void getUserInfo();
    void onCustomDataReceive(ECP_C2P_CUSTOM_PROTOCOL ecp_c2p_custom_protocol);
    void onNotSupport5G();
    void onDeviceNotSupport5G();
    boolean isMdnsConnectReady();
    void onReceiveInstallPage(int[] ints);
    void onReceiveUnInstallPage(int[] ints);
    void onReceiveUpdatePage(int[] ints);
    void onReceiveStartOtaFtpService(String s, String s1, int i, int i1);
    void onReceiveGetPageList();
    void onReceiveGetPageIcon(int[] ints);
    void onVmReceiveGetPageList();
    void onVmReceiveGetPageIcon(int[] ints);
    void onReceiveNotifyRunningLog(String s);
    void onReceiveNotifyBleHidStatus(int i);
    void onReceiveNotifyOtaFtpFileDownload(JSONObject jsonObject);
    void onReceiveNotifyOtaFtpFile(JSONObject jsonObject);
    void onReceiveOpenAndroidAppVirtualMachine(int i, int i1);
    void onReceiveSimilarSoundingWords(String s);
    void onReceiveDownloadFromRemote(JSONObject jsonObject);
    boolean onReceiveCheckNetwork();
    default void onReceiveCheckOTA(List<JSONObject> list) {
    }
    void onReceiveCarVehicleInfo(String s);
    void onReceiveEnabledDownloadPhoneHud(boolean b, boolean b1, boolean b2);
    void onReceiveDisableDownloadPhoneHud();
    void onReceiveEnabledDownloadPhoneAudio(boolean ttsSupport, boolean vrSupport, boolean capabilitySupport, boolean musicSupport, boolean downloadPhoneAudio);
    void onReceiveDisableDownloadPhoneAudio();
    void onReceiveStopNavigation();
    void onReceiveStopService();
    void onReceiveSwitchToMainPage();
    void onReceiveUploadNetLinkInfo(boolean b, int i);
    void onReceiveUploadCarTheme(int i);
    void onReceiveRoundScreenPos(ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS.RoundScreenPos roundScreenPos);
    void onReceiveInputTextAction(int textAction, int inputType);
    void onReceiveInputTextChange(String text);
    void onReceiveInputSelection(int selStart, int selEnd);
    void exitVM();
    int onReceiveClientInfo(ECP_C2P_CLIENT_INFO clientInfo);
    void onReceiveClientInfoEnd(ECP_C2P_CLIENT_INFO ecp_c2p_client_info);
    int onReceiveClientInfo(MCU_C2P_CLIENT_INFO mcu_c2p_client_info);
    void onMCUStartOTA(List<JSONObject> list, int i, int i1);
    void onReceiveMCUCheckOTA(List<JSONObject> list);
    void onReceiveMCUClientInfo(MI_M2P_CLIENT_INFO mi_m2p_client_info);
    default void onReceiveMCUUploadMXCData(byte[] data) {
    }
    default void onReceiveMCUUploadTyrePress(byte[] data) {
    }
    void onReceiveRvScreenTouch(short screId, short sendId, short eventType, short x, short y);
    void onReceiveRvMirrorStart(int tcpWinSize, int timeOut);
    void onReceiveRvMirrorStop();
    void onReceiveRvInfo(int rvDevPort, int rvControlPort);
    void onReceiveControlCommand();
    default void onPxcForMCULiteConnectChanged(boolean interrupt) {
    }
    void onPxcForMCUConnectChanged(boolean interrupt);
    default void onReceiveStartOTA(List<JSONObject> list, int versionCode, long versionName) {
    }
    void onClientInfoConnectionDisconnect();
    void onReceiveSwitchFront();
    void onReceiveStopVR();
    void onReceiveSwitchToAppPage(int pageIndex, int pageId);
    void onReceiveClosePage(int page, int pageID, int windowID);
    void openPage(int page);
    void onReceiveCarInfo(JSONObject jsonObject);
    void onReceiveSendBtnEventToPhone(int keyCode, int buttonData);
    void onReceiveHudIconMax(int maxCount);
    void onActivateResultCode(String code);
    void onVerifyFlavorFailure(String name, int id);
    Map<String, Object> onReceiveQueryGps();
    default void onReceiveSendClipboardData(String text) {
    }
    void onReceiveQueryVrTips();
    void setAllowMirror(boolean allow);
    void getDriveMode();
    void onReceiveQueryWeather();
    void onReceiveUploadGpsInfo();
    void onReceiveFtpSpeed(int readSpeed, int writeSpeed);
    void onReceiveCarSupportCmds(JSONObject jsonObject);
    void installApk(String url);
    void onReceiveStatistics(String id, String content);
    void onReceiveCarInfoNightMode(Boolean nightMode);
    void onReceiveBluetoothInfo(String address, String name, String pwd);
    void onReceiveBluetoothConnected(String firstAddress, String firstName, String secondAddress, String secondName);
    void onMdnsFindEntry();
    void onReceiveAudioPlayEnd(ECP_AUDIO_TYPE ecp_audio_type);
    void onPxcForCarReceiveTTS(String text, int playType);
    void onStartMicRecordSucceed();
    void onPxcQueueTooBig();
    void onPxcForRvConnectChanged(boolean connected);
    void onPxcForBrideRaChanged(boolean connected);
    void onPxcCloseByQueueTooBig();
    void onRVSetMirrorStateOff();
    void onRVSetMirrorStateOn(int screenWidth, int screenHeight);
}
