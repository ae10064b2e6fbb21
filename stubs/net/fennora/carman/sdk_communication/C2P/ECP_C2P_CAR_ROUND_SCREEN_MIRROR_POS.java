// Stand-in for the partner head unit SDK (net.fennora.carman): where a round car screen shows the mirror.
package net.fennora.carman.sdk_communication.C2P;

public class ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS {
    public static class RoundScreenPos {
    }
}
