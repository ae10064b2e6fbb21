/*
 * Re-applies call routing on a worker thread when a voice-assist event arrives with key
 * audio_source_ROUTE. Nothing happens unless a car link is up, CallStateUtils reports car audio
 * enabled and the stored call state is off-hook (3). It then returns call audio to the phone and
 * selects the mixer flag paired with InCallServiceImpl's route: 2, 4 or 8.
 */
package com.jalririx.audio.service;

import android.telephony.TelephonyManager;

import com.jalririx.common.telecom.InCallServiceImpl;
import com.jalririx.common.utils.CallStateUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.thkj.liveeventbus.VoiceAssistData;

import mixer.AudioMixController;

public class AudioRouteTask implements Runnable {
    private final VoIPService service;
    private final VoiceAssistData data;

    public AudioRouteTask(VoIPService service, VoiceAssistData data) {
        this.service = service;
        this.data = data;
    }

    @Override
    public void run() {
        if (!ConnectTypeUtil.isCarlink() || !CallStateUtils.getInstance().isEnabled()) {
            return;
        }
        if (VoIPService.getPhoneCallState() != TelephonyManager.CALL_STATE_OFFHOOK + 1) {
            return;
        }
        if (data.getKey().equals("audio_source_ROUTE")) {
            VoIPService.returnAudioToPhone();
            if (InCallServiceImpl.getAudioRoute() == 2) {
                VoIPService.getCallController().switchRoute(false, false, true, false, false);
            } else if (InCallServiceImpl.getAudioRoute() == 4) {
                VoIPService.getCallController().switchRoute(false, false, false, true, false);
            } else if (InCallServiceImpl.getAudioRoute() == 8) {
                VoIPService.getCallController().switchRoute(true, false, false, false, false);
            } else {
                // Any other route value falls back on the car connection: the fourth flag when a
                // car is connected, else the fifth.
                if (AudioMixController.getInstance().isCarConnected() == true) {
                    VoIPService.getCallController().switchRoute(false, false, false, true, false);
                } else {
                    VoIPService.getCallController().switchRoute(false, false, false, false, true);
                }
            }
        }
    }
}
