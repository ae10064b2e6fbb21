/*
 * Adapts a remote IRemoteAudioListener to the local AudioListener type by keeping it in a public
 * field.
 */
package app.listener;

import com.baidu.carlife.mixing.aidl.IRemoteAudioListener;

import mixing.AudioListener;

public class AudioListenerWrapper implements AudioListener {
    public IRemoteAudioListener listener;

    public AudioListenerWrapper(IRemoteAudioListener listener) {
        this.listener = listener;
    }

}
