/*
 * Static per-device audio tables. The delay maps are looked up by car model. The three rate maps
 * are looked up by connect-session id, and each value is an index from 0 to 5 into an offset and
 * step table.
 */
package app.video;

import java.util.Map;

public class AudioConfigMaps {
    public static final Map<String, Integer> DELAY_BY_DEVICE = MapBuilder2A.of("vAAI5Qv8c0o=", 3000, "vAAI5Qv8cUs=", 3000);
    public static final Map<String, Integer> OFFSET_BY_DEVICE = MapBuilder1A.of("vAAI5Qv8c0o=", 8368);
    public static final Map<String, Boolean> DELAY_ENABLED_DEVICES = MapBuilder2B.of("vAAM6Av8c04=", true, "vAAI6wv8cUg=", true);
    public static final Map<String, Integer> MEDIA_DEVICE_RATES = MapBuilder1B.of("我的爱车", 5);
    public static final Map<String, Integer> TTS_DEVICE_RATES = MapBuilder1C.of("小米SU7", 2);
    public static final Map<String, Integer> VR_DEVICE_RATES = MapBuilder2C.of("小米SU7", 1, "ICCOA", 4);
}
