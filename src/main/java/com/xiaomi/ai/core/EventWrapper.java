/*
 * Pairs an Event with an accompanying original string. Both fields stay mutable through the
 * setters, and the no-argument constructor leaves each null until set.
 */
package com.xiaomi.ai.core;

import com.xiaomi.ai.api.common.Event;

public class EventWrapper {

    private Event<?> mEvent;
    private String mOriginal;

    public EventWrapper(Event<?> event, String original) {
        mEvent = event;
        mOriginal = original;
    }

    public Event<?> getEvent() {
        return mEvent;
    }

    public String getOriginal() {
        return mOriginal;
    }

    public void setEvent(Event<?> event) {
        this.mEvent = event;
    }

    public void setOriginal(String original) {
        this.mOriginal = original;
    }

    public EventWrapper() {}
}
