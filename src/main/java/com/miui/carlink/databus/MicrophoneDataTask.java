/*
 * Runs on a worker thread, once for each packet received on the media channel, and passes only
 * microphone audio to the phone audio service.
 */
package com.miui.carlink.databus;

import com.jalririx.audio.PhoneAudioCast;
import com.miui.carlink.databus.proto.UCarProto;

import carmessage.CarMessage;
import packet.AudioMessages;

/**
 * passes microphone data received on the media channel to the phone audio
 */
class MicrophoneDataTask implements Runnable {
    private final AudioChannel audioChannel;

    private final CarMessage packet;

    MicrophoneDataTask(AudioChannel audioChannel, CarMessage packet) {
        this.audioChannel = audioChannel;
        this.packet = packet;
    }

    @Override
    public void run() {
        // only the microphone stream is forwarded
        byte[] audioPayload = AudioMessages.getAudioData(packet);
        // The payload is extracted for every packet, but packets of any other audio type are
        // dropped here.
        if (AudioMessages.getAudioType(packet) == UCarProto.AudioType.STREAM_MICROPHONE) {
            PhoneAudioCast.getInstance().sendAudioData2(audioPayload);
        }
    }
}
