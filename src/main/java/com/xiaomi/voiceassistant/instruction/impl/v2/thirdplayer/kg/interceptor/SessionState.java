/*
 * Per-request state passed along the chain: the music service API, the slot JSON, and connection
 * and verification flags that later steps read. BindServiceInterceptor sets and clears connected
 * and api, VerifyInterceptor sets verified, and every callback passes on message. The flags and
 * slots are volatile, and api is read and written through synchronized methods; these are written
 * from service callbacks.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.kg.interceptor;

import com.kugou.android.third.api.IKGMusicApi;

public class SessionState {

    public IKGMusicApi api;
    public volatile String slots;
    public volatile boolean connected = false;  // bindService
    public volatile boolean verified = false;   // 认证
    public String message = "";

    public String getMessage() {
        return message;
    }

    public synchronized IKGMusicApi getApi() {
        return api;
    }

    public String getSlots() {
        return slots;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public synchronized void setApi(IKGMusicApi api) {
        this.api = api;
    }

    public void setSlots(String slots) {
        this.slots = slots;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
