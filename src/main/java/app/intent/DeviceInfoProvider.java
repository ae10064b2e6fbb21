/*
 * Gives access to the speech engine's current pair, versions of downloaded resource files and a
 * few device checks. Resource versions come from an in-memory map combined with a private
 * SharedPreferences file, both keyed by file name. Files live in a private "resource_updated"
 * directory.
 */
package app.intent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.xiaomi.voiceassistant.ConversationManager2;
import app.voice.assistant.ContextRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoProvider {

    /**
     * In-memory versions keyed by file name; getResourceVersion uses them as the fallback when
     * preferences hold no entry.
     */
    public static final Map<String, Integer> resourceVersions = new ConcurrentHashMap<>();

    /**
     * Mutable static list holding three package names.
     */
    public static ArrayList<String> navigationApps = new ArrayList<>();
    static {
        navigationApps.add("com.autonavi.minimap");
        navigationApps.add("com.baidu.BaiduMap");
        navigationApps.add("com.tencent.map");
    }

    @Nullable
    public static Pair<String, String> getCurrentPair() {
        if (ConversationManager2.getInstance().getEngine() != null) {
            return ConversationManager2.getInstance().getEngine().getCurrentPair();
        }
        return null;
    }

    /**
     * Empty name gives -1. Otherwise the cached map value, or -1, becomes the default. If the file
     * is missing, that default is returned. If the file exists, the preferences entry for the name
     * wins. For example, cache 3, file present and preference 5 gives 5.
     */
    public static int getResourceVersion(String fileName) {
        int currentVersion = -1;
        if (TextUtils.isEmpty(fileName)) {
            return currentVersion;
        } else {
            if (resourceVersions.containsKey(fileName)) {
                currentVersion = resourceVersions.get(fileName);
            }
            File file = new File(getResourceDir(), fileName);
            if (!file.exists()) {
                return currentVersion;
            } else {
                SharedPreferences preferences = getVersionPrefs();
                return preferences.getInt(fileName, currentVersion);
            }
        }
    }

    public static File getResourceDir() {
        // getDir normally creates the directory already; mkdirs covers the case where it is
        // absent.
        File dir = ContextRegistry.getInstance().getContext().getDir("resource_updated", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static SharedPreferences getVersionPrefs() {
        return ContextRegistry.getInstance().getContext().getSharedPreferences("resource_updated_version", Context.MODE_PRIVATE);
    }

    /**
     * 根据code name 判断是否为几款老设备
     */
    public static boolean isSpecialDevice() {
        String deviceCodeName = Build.DEVICE;
        // Compared case-insensitively against Build.DEVICE.
        String[] deviceOtdBugNames = {"lavender", "davinci", "vela", "pyxis", "laurus", "tucana", "ginkgo", "phoenix"};

        for (String item : deviceOtdBugNames) {
            if (item.equalsIgnoreCase(deviceCodeName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // matches() requires the whole string to be digits, so "12a" and "-1" are false; empty
            // input returned false above.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            return isNum.matches();
        }
    }

}
