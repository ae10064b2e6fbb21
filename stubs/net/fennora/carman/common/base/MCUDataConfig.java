// Stand-in for the partner head unit SDK's mirror request of an MCU head unit
// (net.fennora.carman.common.base), written from MCU_C2P_START_MIRROR: size, frame rate, quality,
// physical screen size and dpi the phone's mirror is made with.
package net.fennora.carman.common.base;

public class MCUDataConfig {
    public int width;
    public int height;
    public int wantFps;
    public int quality;
    public int screenPhysicsWidth;
    public int screenPhysicsHeight;
    public int dpi;
}
