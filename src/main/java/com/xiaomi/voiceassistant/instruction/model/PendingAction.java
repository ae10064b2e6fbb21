/*
 * Describes work to perform later: replaying earlier responses, sending an Intent or running a
 * Runnable, with actionType telling which field is filled. Every constructor stamps createdTime
 * with the current clock time and sets delay from the event type through applyDelay.
 */
package com.xiaomi.voiceassistant.instruction.model;

import android.content.Intent;

import java.util.List;

import app.card.Operation;

public class PendingAction {

    public enum PendingEventType {
        Screen_Lock,
        Screen_Lock_30s,
        SAVE_INSTRUCTIONS
    }

    public enum PendingActionType {
        RedoResponse,
        sendIntent,
        PendingRunnable
    }

    /**
     * Values are milliseconds. They are static but not final, and applyDelay copies them, so a
     * change affects only actions created or re-applied afterwards.
     */
    public static int DEFAULT_DELAY = 10 * 1000; // ms
    public static int SCREEN_LOCK_DELAY = 10 * 1000; // ms
    public static int SCREEN_LOCK_30S_DELAY = 30 * 1000; // ms
    public static int SAVE_DELAY = 60 * 1000; // ms

    public PendingActionType actionType;
    public PendingEventType eventType;

    public Intent intent;
    public List<Operation> responses;
    public Runnable runnable;
    public long createdTime;
    public long delay = DEFAULT_DELAY;
    public String sessionId;

    public List<Operation> getResponses() {
        return responses;
    }

    public final void applyDelay(PendingEventType eventType) {
        this.createdTime = System.currentTimeMillis();
        // Each call restarts createdTime; for example, Screen_Lock_30s yields delay 30000. A null
        // eventType throws NullPointerException at this switch.
        switch (eventType) {
            case Screen_Lock:
                this.delay = SCREEN_LOCK_DELAY;
                break;
            case Screen_Lock_30s:
                this.delay = SCREEN_LOCK_30S_DELAY;
                break;
            case SAVE_INSTRUCTIONS:
                this.delay = SAVE_DELAY;
                break;
            default:
                this.delay = DEFAULT_DELAY;
                break;
        }
    }

    public PendingAction(List<Operation> responses, PendingEventType eventType) {
        // Delegates with a null sessionId.
        this(responses, eventType, null);
    }

    public PendingAction(Intent intent, PendingEventType eventType) {
        applyDelay(eventType);
        this.intent = intent;
        actionType = PendingActionType.sendIntent;
        this.eventType = eventType;
    }

    public PendingAction(Runnable runnable, PendingEventType eventType) {
        applyDelay(eventType);
        this.runnable = runnable;
        // Unlike the other constructors, this one leaves eventType null.
        actionType = PendingActionType.PendingRunnable;
    }

    /**
     * @param responses 之前的响应
     */
    public PendingAction(List<Operation> responses, PendingEventType eventType, String sessionId) {
        applyDelay(eventType);
        this.responses = responses;
        actionType = PendingActionType.RedoResponse;
        this.eventType = eventType;
        this.sessionId = sessionId;
    }

}
