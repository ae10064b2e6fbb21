package com.jalririx.audio.service;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.thkj.liveeventbus.VoiceAssistData;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class RouteCommandTask implements Runnable{
    private final VoIPService service;

    private final VoiceAssistData data;
    RouteCommandTask(VoIPService service, VoiceAssistData voiceAssistData){
        this.service = service;
        this.data = voiceAssistData;
    }
    @Override
    public void run() {
        // phone call state 3 means off-hook
        if (!ConnectTypeUtil.isCarlink() || !WorkModeHelper.getInstance().isNormalWorkMode() || VoIPService.getPhoneCallState() != 3) return;
        // Ignored while a car transfer is waiting for onTransferTimeout.
        if (VoIPService.isSwitchingToCar() && !VoIPService.isCarReady()){
            LogUtils.debug("VoIPService", "does not meet the conditions to receive routing switching.");
            return;
        }
        if (data.getKey().equals("audio_source_ROUTE")){
            VoIPService.routeAudioByState();
            // Posts a completion event after the route is applied, for observers of the default
            // audio source key.
            LiveEventBus.get("audio_source_DEFAULT", VoiceAssistData.class).post(new VoiceAssistData("audio_source_ROUTE_complete", 0));
        }
    }
}
