/*
 * Authenticates with the bound music API once and subscribes to its player events before the
 * execute step runs. If the state is already verified, it broadcasts a music-state change and
 * proceeds immediately. Otherwise it sends a signed verify request. A reply code of 0 marks the
 * state verified and registers the event listener; any other code is reported as an error. Once
 * registered, the listener advances the chain when the play service reports it is initialized, and
 * turns the two network-blocked events into errors -12 and -10.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.kg.interceptor;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;
import com.kugou.android.third.api.IKGMusicApi;
import com.kugou.android.third.api.IKGMusicApiCallback;
import com.kugou.android.third.api.IKGMusicApiEventListener;

import base.AppContext;

import app.common.PackageUtil;
import app.common.SignUtil;

import app.music2.MusicStateBroadcasts;

import java.util.ArrayList;
import java.util.List;

public class VerifyInterceptor implements Interceptor {

    /**
     * Overwritten on each intercept and read later by the verify callback and the event listener.
     */
    private InterceptorCallback callback;
    private InterceptorState state;

    @Override
    public void intercept(@NonNull InterceptorState state, @NonNull InterceptorCallback callback) {
        this.state = state;
        this.callback = callback;
        verify();
    }

    private void verify() {
        if (state.isVerified()) {
            MusicStateBroadcasts.sendMusicStateChange(AppContext.getContext());
            callback.onProceed(state);
            return;
        }
        IKGMusicApi api = state.getApi();
        // With no API binder the step returns without a callback, so the chain stops here.
        if (api == null) {
            return;
        }

        try {
            api.executeAsync("verify", buildVerifyBundle(), new IKGMusicApiCallback.Stub() {
                @Override
                public void onResult(Bundle bundle) {
                    int code = bundle.getInt("code");
                    // A successful verify does not call onProceed itself; the chain continues when
                    // the listener receives API_EVENT_PLAY_SERVICE_INITIALIZED.
                    if (code == 0) {
                        state.setVerified(true);
                        registerEventListeners();
                    } else {
                        LogUtils.info("KgMusicPlayerV2:VerifyInterceptor", ".......<doVerify>..... error");
                        callback.onError(code, state.getMessage());
                        state.setVerified(false);
                    }
                }
            });
        } catch (RemoteException remoteException) {
            LogUtils.error("KgMusicPlayerV2:VerifyInterceptor", "....<verify>.....RemoteException msg=" + remoteException.getMessage());
            // A failed remote call is reported as -1, which InterceptorChain maps to the generic
            // service-failure message.
            callback.onError(-1, state.getMessage());
        }
    }

    private int getVersionCode() {
        return PackageUtil.getVersionCode(AppContext.getContext(), AppContext.getContext().getPackageName());
    }

    private Bundle buildVerifyBundle() {
        // Uses the same signature scheme as the execute step, except that the timestamp is stored
        // as a long here rather than as a string.
        long timeStamp = System.currentTimeMillis() / 1000L;
        String sign = SignUtil.sign("YOUR_APP_ID" + "YOUR_APP_SECRET" + getVersionCode() + timeStamp);
        Bundle bundle = new Bundle();
        bundle.putString("appid", "YOUR_APP_ID");
        bundle.putString("ver", String.valueOf(getVersionCode()));
        bundle.putString("client", "\u5c0f\u7231\u540c\u5b66");
        bundle.putLong("timestamp", timeStamp);
        bundle.putString("sign", sign);
        return bundle;
    }


    private void registerEventListeners() {
        IKGMusicApi api = state.getApi();
        if (api == null) {
            return;
        }

        // Includes both network-blocked events, which the listener turns into errors; the three
        // playback-change events are received but ignored.
        List<String> eventTypes = new ArrayList<>();
        eventTypes.add("API_EVENT_PLAY_SERVICE_INITIALIZED");
        eventTypes.add("API_EVENT_PLAY_STATE_CHANGED");
        eventTypes.add("API_EVENT_PLAY_SONG_CHANGED");
        eventTypes.add("API_EVENT_PLAY_LIST_CHANGED");
        eventTypes.add("API_EVENT_MUSIC_BLOCKED_NO_WIFI");
        eventTypes.add("API_EVENT_MUSIC_BLOCKED_WIFI_ONLY");
        try {
            api.registerEventListener(eventTypes, eventListener);
        } catch (RemoteException remoteException) {
            LogUtils.error("KgMusicPlayerV2:VerifyInterceptor", "registerEventListener fail: "
                    + remoteException.getLocalizedMessage());
            // Clearing the flag makes the next run send verify again instead of skipping ahead.
            state.setVerified(false);
            callback.onError(-1, state.getMessage());
        }
    }

    /**
     * Registered with the service, so its callbacks use whatever state and callback the latest
     * intercept stored.
     */
    private final IKGMusicApiEventListener eventListener = new IKGMusicApiEventListener.Stub() {
        @Override
        public void onEvent(String type, Bundle bundle) {
            LogUtils.info("KgMusicPlayerV2:VerifyInterceptor", " kgMusicApiEventListener <onEvent>........enter = " + type);
            switch (type) {
                case "API_EVENT_PLAY_SERVICE_INITIALIZED":
                    MusicStateBroadcasts.sendMusicStateChange(AppContext.getContext());
                    callback.onProceed(state);
                    break;
                case "API_EVENT_PLAY_STATE_CHANGED":
                    break;
                case "API_EVENT_PLAY_SONG_CHANGED":
                    break;
                case "API_EVENT_PLAY_LIST_CHANGED":
                    break;
                // Wi-Fi-only blocking reports -12, which is shown with the Wi-Fi-only message;
                // blocking without Wi-Fi reports -10, which is shown with the data-alert message.
                case "API_EVENT_MUSIC_BLOCKED_WIFI_ONLY":
                    onError(-12);
                    break;
                case "API_EVENT_MUSIC_BLOCKED_NO_WIFI":
                    onError(-10);
                    break;
                default:
                    break;
            }

        }

        private void onError(int code) {
            callback.onError(code, state.getMessage());
        }
    };
}
