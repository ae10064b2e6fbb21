/*
 * Lists resource kinds, each with a fixed integer id returned by getId.
 */
package com.xiaomi.voiceassistant.mediaplay.audio;

public enum ResourceType {
    UNKNOWN_RESOURCE(-1),
    AUDIO_RESOURCE(0),
    SCRIPT_RESOURCE(1);
    
    private int id;

    private ResourceType(int id2) {
        this.id = id2;
    }

    public int getId() {
        return this.id;
    }
}
