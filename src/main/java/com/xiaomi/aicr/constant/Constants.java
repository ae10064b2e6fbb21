/*
 * Holds the status codes that the core service exchanges as enum ordinals, plus a table that maps
 * numeric ids to an interface name and two version strings. The two lookups turn a received int
 * into a name or an enum value and guard against codes out of range.
 */
package com.xiaomi.aicr.constant;

import java.util.HashMap;

public class Constants {
    /**
     * Each value is {interface name, version, version}. Ids 3002 and 3003 differ from the others
     * only in the third entry.
     */
    public static final HashMap<Integer, String[]> INTERFACE_VERSIONS = new HashMap<Integer, String[]>() {{
        put(2000, new String[]{"com.xiaomi.aicr.cognition.ICognitionAudioInterface", "V1", "V1"});
        put(2001, new String[]{"com.xiaomi.aicr.cognition.ICognitionAudioInterface", "V1", "V1"});
        put(2003, new String[]{"com.xiaomi.aicr.cognition.ICognitionAudioInterface", "V1", "V1"});
        put(2004, new String[]{"com.xiaomi.aicr.cognition.ICognitionAudioInterface", "V1", "V1"});
        put(2005, new String[]{"com.xiaomi.aicr.cognition.ICognitionAudioInterface", "V1", "V1"});
        put(1010, new String[]{"com.xiaomi.aicr.cognition.ICognitionEngineInterface", "V1", "V1"});
        put(4000, new String[]{"com.xiaomi.aicr.cognition.IAppSuggestInterface", "V1", "V1"});
        put(4001, new String[]{"com.xiaomi.aicr.cognition.IAppSuggestInterface", "V1", "V1"});
        put(3000, new String[]{"com.xiaomi.aicr.cognition.ISceneRecognitionInterface", "V1", "V1"});
        put(3001, new String[]{"com.xiaomi.aicr.cognition.ISceneRecognitionInterface", "V1", "V1"});
        put(3002, new String[]{"com.xiaomi.aicr.cognition.ISceneRecognitionInterface", "V1", "V2"});
        put(3003, new String[]{"com.xiaomi.aicr.cognition.ISceneRecognitionInterface", "V1", "V2"});
    }};

    /**
     * Ordinals are the codes on the wire: OK is 0, DOWNLOADING_FIRST_USE is 1, and so on.
     * Reordering or inserting constants changes what every received code means.
     */
    public enum STATUS_DEFINE {
        OK,
        DOWNLOADING_FIRST_USE,
        NEED_UPGRADE,
        SERVICE_NOT_CONNECTED,
        SERVICE_ERROR,
        NOT_FOUND,
        SET_IMAGE_FAIL,
        UNSUPPORTED_CAPABILITY,
        PERMISSION_DENIED
    }

    public static String getStatusName(int code) {
        // Codes outside 0..8, such as -1 or 9, give an empty name.
        if (code >= STATUS_DEFINE.values().length || code < 0) {
            return "";
        }
        return STATUS_DEFINE.values()[code].name();
    }

    public static STATUS_DEFINE getStatusDefine(int code) {
        if (code >= STATUS_DEFINE.values().length || code < 0) {
            // Out-of-range codes map to NOT_FOUND, which is also what code 5 returns, so callers
            // cannot tell the two apart.
            return STATUS_DEFINE.NOT_FOUND;
        }
        return STATUS_DEFINE.values()[code];
    }
}
