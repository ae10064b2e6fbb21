/*
 * Deprecated holder for one configuration entry: a key, an untyped value, and optional child,
 * flavor and channel lists, exposed through plain getters and setters. Its constants list known
 * entry key names and integer codes for connection types and navigation modes. The two
 * source-retained annotations are empty markers with no members, so they carry no checks in the
 * shown code.
 */
package net.fennora.carman.common.httpapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@Deprecated
public class SDKConfigParams {
    /**
     * -1 means no specific navigation mode; 201 and 101 are the other mode codes this class
     * defines.
     */
    public static final int SUPPORT_NAVI_MODE_DEFAULT = -1;
    public static final int SUPPORT_NAVI_MODE_MOTO_MAIN = 201;
    public static final int SUPPORT_NAVI_MODE_MOTO_ONLY = 101;

    /**
     * Connection type codes run from 1 to 5, one per transport.
     */
    public static final int SUPPORT_USB_CONNECT = 1;
    public static final int SUPPORT_AP_CONNECT = 2;
    public static final int SUPPORT_BLE_CONNECT = 3;
    public static final int SUPPORT_WLAN_CONNECT = 4;
    public static final int SUPPORT_SCAN_CONNECT = 5;

    /**
     * String names under which entries are looked up; each constant's value is the literal key
     * string.
     */
    public static final String KEY_CONNECT_TYPE = "connectType";
    public static final String KEY_TALKIE_PROJECT = "talkieProject";

    public static final String KEY_ANTI_DISCONNECTION = "antiDisconnection";
    public static final String KEY_IS_VALID = "isValid";
    public static final String KEY_IS_EXPIRED = "isExpired";
    public static final String KEY_IS_CHECK_AMAP_PSN = "supportAmapPSN";
    public static final String KEY_IS_CHECK_MAPBOX_PSN = "isCheckMapboxPSN";
    public static final String KEY_IS_SUPPORT_VOICE = "isSupportVoice";
    public static final String KEY_IS_SUPPORT_MAPBOX = "isSupportMapbox";
    public static final String KEY_IS_SUPPORT_SPOTIFY = "isSupportSpotify";
    public static final String KEY_IS_SUPPORT_YOUTUBE = "isSupportYoutube";
    public static final String KEY_IS_SUPPORT_TRACK_GROUP = "isSupportTrackGroup";
    public static final String KEY_SUPPORT_VERIFY_FLAVOR = "isSupportVerifyFlavor";
    public static final String KEY_SUPPORT_VERIFY_FLAVOR_2 = "supportVerifyFlavor";
    public static final String KEY_SPEECH_PHONE_SPEECH = "supportPhoneSpeech";
    public static final String KEY_SUPPORT_SPEECH_FUNCTION = "supportSpeechFunction";
    public static final String KEY_SUPPORT_NAVI_MODE = "supportNaviMode";
    public static final String KEY_SUPPORT_HUD = "supportHUD";

    public static final String KEY_CHANNELS = "channels";
    /**
     * Holds the same string as KEY_CHANNELS, so both constants address the same entry.
     */
    public static final String KEY_CHANNEL = "channels";
    public static final String KEY_FLAVORS = "flavors";

    /**
     * SOURCE retention means the annotation is discarded at compile time and has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResponseConnectType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface responseNaviMode {
    }

    private String key;
    /**
     * Holds any type, so callers must check or cast it to the type they expect for the given key.
     */
    private Object value;
    /**
     * Element types are not fixed; nested entries may be any object.
     */
    private List<Object> children;
    private List<String> flavors;
    private List<String> channels;

    public List<String> getChannels() {
        return channels;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    public List<Object> getChildren() {
        return children;
    }

    public void setChildren(List<Object> children) {
        this.children = children;
    }

    public List<String> getFlavors() {
        return flavors;
    }

    public void setFlavors(List<String> flavors) {
        this.flavors = flavors;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints all five fields; unset fields appear as "null".
        return "SDKConfigParams{" +
                "key='" + key + '\'' +
                ", value=" + value +
                ", children=" + children +
                ", flavors=" + flavors +
                ", channels=" + channels +
                '}';
    }
}
