// Stand-in for the partner head unit SDK (net.fennora.carman): how the phone's screen is projected to the car.
package net.fennora.carman.common.base;

public enum ProjectionType {
    STANDARD,
    VIRTUAL_MAP,
    SPLIT_SCREEN;

    /** The type's number in the SDK's settings (its position here). */
    public int value() {
        return ordinal();
    }
}
