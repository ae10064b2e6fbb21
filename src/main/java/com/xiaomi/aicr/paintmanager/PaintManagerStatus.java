package com.xiaomi.aicr.paintmanager;

/**
 * State of the paint plugin as PaintManager tracks it: not connected, connected, plugin not
 * downloaded yet, not supported on the device, or refused for low power / overheating.
 */
public enum PaintManagerStatus {
    UNCONNECTED,
    CONNECTED,
    UNDOWNLOADED,
    UNSUPPORTED,
    LOW_POWER,
    OVER_HEATING
}
