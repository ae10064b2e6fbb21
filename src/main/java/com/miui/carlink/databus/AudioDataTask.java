/*
 * Handles one packet received on the audio channel off the receive path: it extracts the payload
 * and type, passes only microphone-stream audio to PhoneAudioCast and drops every other type.
 */
package com.miui.carlink.databus;

import com.jalririx.audio.PhoneAudioCast;
import com.miui.carlink.databus.proto.UCarProto;

import message.AudioPacket;
import message.AudioPacketHelper;

public class AudioDataTask implements Runnable {
  public final AudioPacket packet;
  public final AudioChannel audioChannel;

  public AudioDataTask(AudioChannel audioChannel, AudioPacket packet) {
    this.audioChannel = audioChannel;
    this.packet = packet;
  }

  @Override
  public void run() {
    byte[] data = AudioPacketHelper.getData(packet);
    UCarProto.AudioType audioType = AudioPacketHelper.getAudioType(packet);
    if (audioType == UCarProto.AudioType.STREAM_MICROPHONE) {
      PhoneAudioCast.getInstance().sendAudioToService(data);
    }
  }
}
