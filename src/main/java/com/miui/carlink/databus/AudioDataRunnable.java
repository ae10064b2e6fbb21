/*
 * Handles one received media packet on a worker thread. It extracts the audio bytes and passes
 * them to the phone audio cast service only when the packet's type is the microphone stream;
 * packets of every other type are dropped.
 */
package com.miui.carlink.databus;

import com.jalririx.audio.PhoneAudioCast;
import com.miui.carlink.databus.proto.UCarProto;

import packet.DataPacket;
import packet.PacketUtils;

public class AudioDataRunnable implements Runnable {
    private final AudioChannel audioChannel;
    private final DataPacket packet;

    public AudioDataRunnable(AudioChannel audioChannel, DataPacket packet) {
        this.audioChannel = audioChannel;
        this.packet = packet;
    }

    @Override
    public void run() {
        final byte[] bytes = PacketUtils.getAudioData(packet);

        if (PacketUtils.getAudioType(packet) == UCarProto.AudioType.STREAM_MICROPHONE) {
            PhoneAudioCast.getInstance().sendAudioToService(bytes);
        }

    }
}
