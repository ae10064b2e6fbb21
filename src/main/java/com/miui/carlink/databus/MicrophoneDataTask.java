/*
 * Runs on a worker thread, once for each packet received on the media channel, and passes only
 * microphone audio to the phone audio service.
 */
package com.miui.carlink.databus;

import com.jalririx.audio.PhoneAudioCast;
import com.miui.carlink.databus.proto.UCarProto;

import packet.ChannelPacket;
import packet.ChannelPackets;

/**
 * passes microphone data received on the media channel to the phone audio
 */
class MicrophoneDataTask implements Runnable {
    private final AudioChannel audioChannel;

    private final ChannelPacket packet;

    MicrophoneDataTask(AudioChannel audioChannel, ChannelPacket packet) {
        this.audioChannel = audioChannel;
        this.packet = packet;
    }

    @Override
    public void run() {
        // only the microphone stream is forwarded
        byte[] audioPayload = ChannelPackets.extractBytes(packet);
        // The payload is extracted for every packet, but packets of any other audio type are
        // dropped here.
        if (ChannelPackets.audioTypeOf(packet) == UCarProto.AudioType.STREAM_MICROPHONE) {
            PhoneAudioCast.getInstance().sendAudioData2(audioPayload);
        }
    }
}
