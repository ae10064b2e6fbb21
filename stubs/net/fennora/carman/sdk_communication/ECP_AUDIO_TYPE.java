// Stand-in for the partner head-unit SDK's audio stream kinds (net.fennora.carman.sdk_communication.ECP_AUDIO_TYPE).
package net.fennora.carman.sdk_communication;

public enum ECP_AUDIO_TYPE {
    ECP_AUDIO_TYPE_MUSIC,
    ECP_AUDIO_TYPE_TTS,
    ECP_AUDIO_TYPE_VR
}
