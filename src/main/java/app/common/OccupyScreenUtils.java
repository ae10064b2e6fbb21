/*
 * Finds the animation_id in a JSON file under the system theme folder. It compares the file's
 * modification time with an update_time held in an MMKV store to decide whether the stored
 * animation_id can be returned without parsing the file again.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;

import org.json.JSONObject;

import base.AppContext;

/**
 * occupy_screen 工具类
 *
 */
public class OccupyScreenUtils {

    private static final String TAG = "OccupyScreenUtils";
    public static final String OCCUPY_SCREEN_SP = "occupy_screen_data";

    public static SharedPreferences getOccupyScreenPrefs() {
        // The SharedPreferences file with the same name is passed to PreferenceHelper.migrate on
        // every call, before the MMKV store is returned.
        MMKV kv = MMKV.mmkvWithID(OCCUPY_SCREEN_SP);
        PreferenceHelper.migrate(kv, AppContext.getContext().getSharedPreferences(OCCUPY_SCREEN_SP, Context.MODE_PRIVATE));
        return kv;
    }

    /**
     * 获取Occupy screen的数据。
     *
     * @return Occupy screen的ID。
     */
    public static String getOccupyScreenId() {
        String occupyScreenId;
        File occupyScreenFile = new File("/data/system/theme/", "occupy_screen");
        // Without the theme file the result is null, whatever is stored.
        if (!occupyScreenFile.exists()) {
            return null;
        }

        long lastModified = occupyScreenFile.lastModified();
        SharedPreferences prefs = getOccupyScreenPrefs();
        long lastUpdateTime = prefs.getLong("update_time", 0);
        // The stored time defaults to 0, so a first call parses the file; a matching time with an
        // empty stored id also falls through to parsing.
        if (lastModified == lastUpdateTime) {
            occupyScreenId = prefs.getString("animation_id", "");
            if (!TextUtils.isEmpty(occupyScreenId)) {
                LogUtils.logDebug(TAG, "occupy screen id is " + occupyScreenId);
                return occupyScreenId;
            } else {
                LogUtils.logDebug(TAG, "system theme occupy_screen file type is error");
            }
        }
        String occupyScreenContent = FileUtils.readFile(occupyScreenFile);
        try {
            JSONObject occupyScreenJsonObject = new JSONObject(occupyScreenContent);
            // getString throws when animation_id is absent, and an unreadable or non-JSON file
            // makes the constructor throw, because readFile gives an empty string; both cases end
            // in the catch, which returns null.
            occupyScreenId = occupyScreenJsonObject.getString("animation_id");
            if (!TextUtils.isEmpty(occupyScreenId)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("animation_id", occupyScreenId);
                editor.putLong("update_time", lastModified);
                LogUtils.logDebug(TAG, "occupy screen id is " + occupyScreenId);
                return occupyScreenId;
            } else {
                LogUtils.logDebug(TAG, "system theme occupy_screen file type is error");
                return null;
            }
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(TAG,
                    "system theme occupy_screen file type is not a json", e);
            return null;
        }
    }
}
