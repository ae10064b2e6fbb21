/*
 * Wraps several MMKV stores behind the SharedPreferences interface and groups keys into small
 * nested helpers for settings, consent flags and cached app data. Most helpers use the default
 * store from getPrefs, which copies the old default SharedPreferences into MMKV the first time it
 * runs. A few helpers open named stores, and two of these move any matching SharedPreferences file
 * over on every access through migrate. Writes go through edit() and a put call with no apply or
 * commit. The Context parameters are passed along but not read by these accessors, so callers may
 * pass null.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;

import base.AppContext;

public class PreferenceHelper {
    // Imports the default SharedPreferences into MMKV once, then serves MMKV.
    public static SharedPreferences getPrefs() {
        // Every accessor reopens the default store by ID. The default_init flag, kept in that same
        // store, makes the import run once; it is set only after the import completes.
        MMKV mmkv = MMKV.mmkvWithID("default", 2);
        if (!mmkv.getBoolean("default_init", false)) {
            mmkv.importFromSharedPreferences(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()));
            mmkv.putBoolean("default_init", true);
        }
        return mmkv;
    }

    public static long getLong3(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static String getString4(Context context, String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static boolean getBoolean3(Context context, String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    // Moves any remaining SharedPreferences entries into MMKV and clears the old store.
    public static void migrate(MMKV mmkv, SharedPreferences sharedPreferences) {
        // Runs only while the old file still holds entries. Clearing it with a synchronous commit
        // afterwards makes later calls skip the import, which would otherwise overwrite newer MMKV
        // values with old ones on each access.
        if (sharedPreferences.getAll().keySet().size() != 0) {
            mmkv.importFromSharedPreferences(sharedPreferences);
            sharedPreferences.edit().clear().commit();
        }
    }

    /**
     * MMKV's edit() returns the store itself, which writes each put at once, so no apply or commit
     * follows.
     */
    public static void putString4(Context context, String key, String value) {
        getPrefs().edit().putString(key, value);
    }

    public static void putBoolean3(Context context, String key, boolean value) {
        getPrefs().edit().putBoolean(key, value);
    }

    public static void putLong3(String key, long value) {
        getPrefs().edit().putLong(key, value);
    }

    /**
     * Keeps a single string under appInfoKey in its own store; reading returns an empty string
     * until setAppInfo has stored one.
     */
    public static class AppInfoPrefs {
        public static String appInfoKey = "app_info";

        public static SharedPreferences getAppInfoPrefs() {
            return MMKV.mmkvWithID("miai_app_info");
        }

        public static String getAppInfo() {
            return getAppInfoPrefs().getString(appInfoKey, "");
        }

        public static void setAppInfo(String info) {
            getAppInfoPrefs().edit().putString(appInfoKey, info);
        }
    }

    public static class CalendarSyncPrefs extends PreferenceHelper {

        /**
         * Stored in the default store, so it is covered by the one-time import in getPrefs.
         */
        static String CALENDAR_SYNC_GUIDE_SHOWN = "CALENDAR_SYNC_GUIDE_SHOWN";

        public static boolean isCalendarSyncGuideShown() {
            return PreferenceHelper.getBoolean3(null, CALENDAR_SYNC_GUIDE_SHOWN, false);
        }

        public static void setCalendarSyncGuideShown() {
            PreferenceHelper.putBoolean3(null, CALENDAR_SYNC_GUIDE_SHOWN, true);
        }
    }

    public static class ContinuousDialogPrefs extends PreferenceHelper {
        private static String KEY_CONTINUOUS_DIALOG = "key_continuous_dialog";

        public static boolean isContinuousDialog() {
            return getBoolean3(
                    null, KEY_CONTINUOUS_DIALOG, false);
        }

        public static void setContinuousDialog(boolean dialog) {
            putBoolean3(null, KEY_CONTINUOUS_DIALOG,
                    dialog);
        }
    }

    /**
     * Acceptance is kept as a boolean plus a version number; setUserExperience always writes
     * version 2, whatever the answer.
     */
    public static class UserExperiencePrefs extends PreferenceHelper {
        private static final String KEY_USER_EXPERIENCE = "key_user_experience";
        private static final String KEY_USER_EXPERIENCE_VERSION = "key_user_experience_version";

        public static boolean isUserExperience(Context context) {
            return getBoolean3(
                    context, KEY_USER_EXPERIENCE, false);
        }

        public static int getUserExperienceVersion(Context context) {
            return getPrefs().getInt(
                    KEY_USER_EXPERIENCE_VERSION, 0);
        }

        public static void setUserExperience(Context context, boolean accept) {
            putBoolean3(context, KEY_USER_EXPERIENCE,
                    accept);
            getPrefs().edit().putInt(KEY_USER_EXPERIENCE_VERSION,
                    2);
        }

        /**
         * A fresh install reads version 0 and false, so this returns true. Once setUserExperience
         * has run, the stored version 2 alone suppresses it, whether the user accepted or
         * declined.
         */
        public static boolean shouldShowUserExperience(Context context) {
            return getUserExperienceVersion(context) != 2 &&
                    !isUserExperience(
                            context);
        }
    }


    public static class UserAgreementPrefs extends PreferenceHelper {
        private static final String KEY_USER_AGREEMENT = "key_user_agreement";
        private static final String KEY_USER_AGREEMENT_TIMESTAMP = "key_user_agreement_timestamp";

        /**
         * Records the answer and the call time in epoch milliseconds, both in the default store.
         */
        public static void setUserAgreement(Context context, boolean agree) {
            putBoolean3(context, KEY_USER_AGREEMENT, agree);
            putLong3(KEY_USER_AGREEMENT_TIMESTAMP, System.currentTimeMillis());
        }
    }

    public static class PermissionPrefs extends PreferenceHelper {
        private static final String KEY_PERMISSION_ALLOW = "permission_allow_v5";
        private static final String KEY_CTA_ALLOW = "CTA_ALLOW";

        public static boolean isPermissionAllowed(Context context) {
            return getBoolean3(context,
                    KEY_PERMISSION_ALLOW, false);
        }

        // Also mirrors the flag as a marker file in the app's files directory.
        public static void setPermissionAllowed(Context context, boolean allow) {
            // The preference is written first, so it changes even when the marker file cannot be
            // created.
            putBoolean3(context, KEY_PERMISSION_ALLOW,
                    allow);
            // The marker is named CTA_ALLOW under getFilesDir(). Allowing creates it only if
            // absent, and an IOException is only logged. Refusing deletes it, which does nothing
            // when the file is missing.
            File fileBase =
                    new File(context.getFilesDir().getAbsolutePath() + File.separatorChar +
                            KEY_CTA_ALLOW);
            if (allow) {
                try {
                    if (!fileBase.exists()) {
                        fileBase.createNewFile();
                        return;
                    }
                    return;
                } catch (IOException e) {
                    Log.e("PreferenceHelper",
                            "setPermissionAllow fail: " + e.getLocalizedMessage());
                    return;
                }
            }
            fileBase.delete();
        }

    }

    public static class PermissionV5Prefs extends PreferenceHelper {
        private static final String KEY_V5_PERMISSION_ALLOW = "v5_permission_allow";

        public static boolean isV5PermissionAllowed() {
            return getBoolean3(
                    null, KEY_V5_PERMISSION_ALLOW, false);
        }

        public static void setV5PermissionAllowed(boolean allow) {
            putBoolean3(null, KEY_V5_PERMISSION_ALLOW,
                    allow);
        }
    }

    public static class AllowAllPrefs extends PreferenceHelper {
        /**
         * The key carries the app key, so each app key has its own flag, kept in the settings
         * store rather than the default one.
         */
        public static final String allowKey = "all_allow_" + AppContext.getAppKey();
        public static volatile boolean allowed = false;

        public static boolean isAllAllowed() {
            // Only a true result is cached. While the flag is false, each call reads the settings
            // store again, so a value saved elsewhere is picked up later.
            if (allowed) {
                return true;
            }
            allowed = SettingsPrefs.isSettingEnabled(allowKey);
            return allowed;
        }

        public static void saveAllAllow() {
            SettingsPrefs.setSettingEnabled(allowKey, true);
        }

        // Updates the in-memory flag at once and persists it on the work thread.
        public static void setAllAllowed() {
            // Setting the volatile field before posting lets isAllAllowed return true on any
            // thread at once, even before the work thread has persisted it.
            allowed = true;
            ThreadUtil.postToWork(() -> saveAllAllow());
        }
    }

    /**
     * Reads and writes booleans in the separate miai_settings store; missing keys read as false.
     */
    public static class SettingsPrefs {
        public static boolean isSettingEnabled(String setting) {
            return getSetting(setting);
        }

        public static void setSettingEnabled(String key, boolean value) {
            putSetting(key, value);
        }

        public static boolean getSetting(String key) {
            return getSettingsPrefs().getBoolean(key, false);
        }

        public static SharedPreferences getSettingsPrefs() {
            return MMKV.mmkvWithID("miai_settings");
        }

        public static void putSetting(String key, boolean value) {
            // This removes only the given key before writing, so other keys in the
            // "miai_settings" store are kept.
            getSettingsPrefs().edit().remove(key);
            getSettingsPrefs().edit().putBoolean(key, value);
        }
    }

    public static class AccessibilityInfoPrefs {
        public static String getAccessibilityInfo(String key, String defValue) {
            return getAccessibilityInfoPrefs().getString(key, defValue);
        }

        /**
         * migrate runs on every call; after the first move the old file is empty, and only its
         * getAll check is repeated.
         */
        public static SharedPreferences getAccessibilityInfoPrefs() {
            String name = "miai_accessibility_info";

            MMKV mmkv = MMKV.mmkvWithID(name);
            migrate(mmkv, AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
            return mmkv;
        }

        public static void putAccessibilityInfo(String key, String value) {
            getAccessibilityInfoPrefs().edit().putString(key, value);
        }
    }

    public static class AllAppInfoPrefs {
        public static String getAllAppInfo(String key, String defValue) {
            return getAllAppInfoPrefs().getString(key, defValue);
        }

        /**
         * Same pattern as getAccessibilityInfoPrefs, for the miai_all_app_info store and file.
         */
        public static SharedPreferences getAllAppInfoPrefs() {
            String name = "miai_all_app_info";
            MMKV mmkv = MMKV.mmkvWithID(name);
            migrate(mmkv, AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
            return mmkv;
        }

        public static void putAllAppInfo(String key, String value) {
            getAllAppInfoPrefs().edit().putString(key, value);
        }
    }

    public static class ImmersePrefs extends PreferenceHelper {
        public static String immerseFirstEnterKey = "IMMERSE_FIRST_ENTER_HELPER";

        public static int getImmerseFirstEnter(Context context) {
            // Read from the default store; a missing key reads as 0.
            return getPrefs().getInt(immerseFirstEnterKey, 0);
        }
    }
}
