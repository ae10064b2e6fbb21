/*
 * Holds the state one request shares across the steps: the IKGMusicApi service, a token, bound and
 * ready flags and an action string. The flags and token are volatile and the service accessors are
 * synchronized, so values written on a binder thread are seen by other threads.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.kg.interceptor;

import com.kugou.android.third.api.IKGMusicApi;

public class KgFilterInfo {

    public volatile String token;

    public IKGMusicApi service;
    public volatile boolean bound = false;
    public volatile boolean ready = false;
    /**
     * Starts as an empty string rather than null.
     */
    public String action = "";
    public boolean isBound() {
        return bound;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return this.action;
    }

    public void setBound(boolean isBound) {
        bound = isBound;
    }

    public synchronized IKGMusicApi getService() {
        return service;
    }

    public synchronized void setService(IKGMusicApi service) {
        this.service = service;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
