/*
 * Handles one voice-assistant bus event on a worker thread. It acts only on a carlink connection
 * in normal work mode during an off-hook call, and only for the route key: it re-runs
 * VoIPService's device-based routing and posts a completion event on the same channel.
 */
package com.jalririx.audio.service;

import android.telephony.TelephonyManager;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.WorkModeHelper;
import com.thkj.liveeventbus.VoiceAssistData;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class AssistRouteTask implements Runnable {
    private static final String TAG = "VoIPService";
    private final VoIPService service;
    private final VoiceAssistData data;

    public AssistRouteTask(VoIPService service, VoiceAssistData data) {
        this.service = service;
        this.data = data;
    }

    @Override
    public void run() {
        if (ConnectTypeUtil.isCarlink()
                && WorkModeHelper.getInstance().isNormalWorkMode()
                && VoIPService.getPhoneCallState() == TelephonyManager.CALL_STATE_OFFHOOK + 1) {

            // Between switchAudioTransferToCar and the delayed markCarRouteReady, route requests
            // are dropped and no completion event is posted.
            if (VoIPService.isSwitchingToCar() && !VoIPService.isCarReady()) {
                LogUtils.logDebug(TAG, "does not meet the conditions to receive routing switching.");
                return;
            }
            String key = data.getKey();
            if (key.equals("audio_source_ROUTE")) {
                handleAudioRouteRequest();
            }
        }
    }

    private void handleAudioRouteRequest() {
        VoIPService.routeAudioByState();
        LiveEventBus.get("audio_source_DEFAULT", VoiceAssistData.class)
                .post(new VoiceAssistData("audio_source_ROUTE_complete", 0));
    }
}
