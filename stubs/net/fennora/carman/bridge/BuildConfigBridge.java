// Stand-in for the partner head unit SDK's build-configuration holder (net.fennora.carman.bridge):
// the SDK's host app sets its BuildConfigBridgeInterface (flavour switches) once at start; callers
// read it through getImpl().
package net.fennora.carman.bridge;

public final class BuildConfigBridge {
    private static volatile BuildConfigBridgeInterface impl;

    private BuildConfigBridge() {
    }

    public static BuildConfigBridgeInterface getImpl() {
        return impl;
    }

    public static void setImpl(BuildConfigBridgeInterface bridge) {
        impl = bridge;
    }
}
