// Stand-in for the wake-word engine's native interface (a device library): loads the engine of the given version.
package com.xiaomi.asr.engine.jni;

public class WakeupEngineInterface {
    private static String version;

    public static void a(String engineVersion) {
        version = engineVersion;
    }
}
