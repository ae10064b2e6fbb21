package com.jalririx.common.events;

/**
 * A connection disconnect event.
 */
public class ConnectionDisconnectEvent {
    /**
     * Channels of a connection that a disconnect event can name.
     */
    public enum CONN_CHANNEL {
        UIBC,
        SENSOR,
        CONTROL,
        AUDIO,
    }
}
