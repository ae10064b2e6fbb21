package com.jalririx.common.events;

/**
 * Channels of a connection that a disconnect event can name.
 */
public enum ConnectionDisconnectEvent$CONN_CHANNEL {
        UIBC,
        SENSOR,
        CONTROL,
        AUDIO,
    }
