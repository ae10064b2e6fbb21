/*
 * Runnable queued for every audio_source_DEFAULT bus event. It acts only on an audio_source_ROUTE
 * event, and only when the connection is Carlink, the app is in normal work mode, a phone call is
 * off-hook (state 3), and no car switch is in progress. It then ends any car transfer and sets the
 * phone audio flags to match the route InCallServiceImpl currently reports.
 */
package com.jalririx.audio.service;

import android.telephony.TelephonyManager;

import com.jalririx.common.telecom.InCallServiceImpl;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.thkj.liveeventbus.VoiceAssistData;

import audio.api.ApiProvider;

public class RouteSwitchTask implements Runnable {
    public final VoIPService service;
    public final VoiceAssistData data;

    public RouteSwitchTask(VoIPService svc, VoiceAssistData data) {
        this.service = svc;
        this.data = data;
    }

    public void run() {
        if (!ConnectTypeUtil.isCarlink() || !WorkModeHelper.getInstance().isNormalWorkMode()) {
            return;
        } else if (VoIPService.getPhoneCallState() != TelephonyManager.CALL_STATE_OFFHOOK + 1) {
            return;
        } else if (VoIPService.isCarTransferActive() && !VoIPService.isCarTransferFlag()) {
            LogUtils.debug(VoIPService.TAG,
                    "does not meet the conditions to receive routing switching.");
            return;
        } else if (data.getKey().equals("audio_source_ROUTE")) {
            // Tearing down the car transfer first keeps it from fighting the local route set
            // below.
            VoIPService.resetAudioTransfer();

            if (InCallServiceImpl.getAudioRoute() == 2) {
                VoIPService.getCallManager()
                        .setPhoneAudioState2(false, false, true, false, false);
            } else if (InCallServiceImpl.getAudioRoute() == 4) {
                VoIPService.getCallManager()
                        .setPhoneAudioState2(false, false, false, true, false);
            } else if (InCallServiceImpl.getAudioRoute() == 8) {
                VoIPService.getCallManager()
                        .setPhoneAudioState2(true, false, false, false, false);
            } else {
                // Any other route code falls back to wired if plugged in, otherwise handset.
                if (ApiProvider.getInstance().isWiredHeadConnected()) {
                    VoIPService.getCallManager().setPhoneAudioState2(false, false, false,
                            true, false);
                } else {
                    VoIPService.getCallManager().setPhoneAudioState2(false, false, false, false,
                            true);
                }
            }
        }
    }
}
