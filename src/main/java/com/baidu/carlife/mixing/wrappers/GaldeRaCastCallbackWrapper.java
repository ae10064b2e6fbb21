/*
 * Adapts a CastCallback to the IGaldeRaCastCallback Binder interface by forwarding each incoming
 * call to the callback. Remote audio, touch and key listeners are first turned into local listener
 * objects and then handed on. Three WrapperCallbackList instances map each remote listener's
 * binder to its local wrapper, so a later remove passes the same wrapper object that add
 * registered. When a remote listener's process dies, its list drops the wrapper, and the
 * constructor's lambdas remove that wrapper from the callback.
 */
package com.baidu.carlife.mixing.wrappers;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.carlife.mixing.MusicInfo;
import com.baidu.carlife.mixing.aidl.IGaldeRaCastCallback;
import com.baidu.carlife.mixing.aidl.IRemoteAudioListener;
import com.baidu.carlife.mixing.aidl.IRemoteKeyListener;
import com.baidu.carlife.mixing.aidl.IRemoteTouchListener;

import callbacks.AudioListener;
import callbacks.CastCallback;
import callbacks.KeyListener;
import callbacks.TouchListener;

import app.listener.AudioListenerWrapper;
import app.listener.KeyListenerWrapper;
import app.listener.TouchListenerWrapper;

public class GaldeRaCastCallbackWrapper extends IGaldeRaCastCallback.Stub {

    /**
     * Target for every forwarded call; it is used without a null check.
     */
    private CastCallback callback;
    private WrapperCallbackList<IRemoteAudioListener, AudioListener> remoteAudioListeners;
    private WrapperCallbackList<IRemoteTouchListener, TouchListener> remoteTouchListeners;
    private WrapperCallbackList<IRemoteKeyListener, KeyListener> remoteKeyListeners;

    public GaldeRaCastCallbackWrapper(CastCallback callback) {
        this.callback = callback;
        // The factories build local wrappers from remote listeners. The second argument runs when
        // a remote listener dies and detaches its wrapper from callback.
        this.remoteTouchListeners = new WrapperCallbackList<>(TouchListenerWrapper::new, l -> this.callback.removeTouchListener(l));
        this.remoteKeyListeners = new WrapperCallbackList<>(KeyListenerWrapper::new, l -> this.callback.removeKeyListener(l));
        this.remoteAudioListeners = new WrapperCallbackList<>(AudioListenerWrapper::new, l -> this.callback.removeAudioListener(l));
    }

    @Override
    public void onServiceReady() {
        callback.onServiceReady();
    }

    @Override
    public void onServiceDestroy() {
        callback.onServiceDestroy();
    }

    @Override
    public void onCastPrepared(int driveSide) {
        callback.onCastPrepared(driveSide);
    }

    @Override
    public void addAudioListener(IRemoteAudioListener listener) {
        // Each add creates a new wrapper. Adding the same remote listener twice replaces the map
        // entry, so only the later wrapper can be found by removeAudioListener.
        AudioListener wrapper = remoteAudioListeners.registerWrapper(listener);
        callback.addAudioListener(wrapper);
    }

    @Override
    public void removeAudioListener(IRemoteAudioListener listener) {
        AudioListener wrapper = remoteAudioListeners.unregisterWrapper(listener);
        // A null wrapper means the listener was never added here, or was already removed or died,
        // so nothing is passed to callback.
        if(wrapper != null)
            callback.removeAudioListener(wrapper);
    }

    @Override
    public void addTouchListener(IRemoteTouchListener listener) {
        TouchListener wrapper = remoteTouchListeners.registerWrapper(listener);
        callback.addTouchListener(wrapper);
    }

    @Override
    public void removeTouchListener(IRemoteTouchListener listener) {
        TouchListener wrapper = remoteTouchListeners.unregisterWrapper(listener);
        if(wrapper != null)
            callback.removeTouchListener(wrapper);
    }

    @Override
    public void addKeyListener(IRemoteKeyListener listener) {
        KeyListener wrapper = remoteKeyListeners.registerWrapper(listener);
        callback.addKeyListener(wrapper);
    }

    @Override
    public void removeKeyListener(IRemoteKeyListener listener) {
        KeyListener wrapper = remoteKeyListeners.unregisterWrapper(listener);
        if(wrapper != null)
            callback.removeKeyListener(wrapper);
    }

    @Override
    public void notifyAudioState(int state) {
        callback.notifyAudioState(state);
    }

    @Override
    public void notifyMusicProgress(long progress) {
        callback.notifyMusicProgress(progress);
    }

    @Override
    public void sendMusicInfo(MusicInfo info) {
        callback.sendMusicInfo(info);
    }

    /**
     * Returns the callback's Bundle unchanged, so the reply holds whatever the callback builds for
     * the given Intent.
     */
    @Override
    public Bundle invokeMethod(Intent intent) {
        return callback.invokeMethod(intent);
    }
}
