/*
 * Keeps privacy state in the private "miai_privacy_settings" preferences. The privacy status is
 * stored as a JSON string, and both readers parse it again with Gson on every call. Writes use
 * commit, so they finish before the setter returns.
 */
package app.privacy2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.xiaomi.ai.utils.AiUtils;

import app.remote.ServiceRegistry;

import privacy.PrivacyStatus;
import privacy.PrivacySwitches;

public class PrivacySettings {
    public static String getPrivacyStatus() {
        return getPreferences().getString("privacy_status", "");
    }

    public static void setPrivacyStatus(String status) {
        getPreferences().edit().putString("privacy_status", status).commit();
    }

    @NonNull
    public static PrivacyStatus getPrivacyInfo() {
        String privacyStatus = getPrivacyStatus();
        Gson gson = new Gson();
        PrivacyStatus privacyInfo = gson.fromJson(privacyStatus, PrivacyStatus.class);
        // When the stored text parses to null, a default PrivacyStatus with empty switches is
        // built, so callers never get null.
        if (privacyInfo == null) {
            privacyInfo = new PrivacyStatus(0L, AiUtils.getDefaultValue(), new PrivacySwitches(), false);
        }

        return privacyInfo;
    }

    public static boolean isNeedReloadContacts() {
        // Defaults to true, so contacts count as needing a reload until a false value is stored.
        return getPreferences().getBoolean("need_reload_contacts", true);
    }

    public static void setNeedReloadContacts(boolean reload) {
        getPreferences().edit().putBoolean("need_reload_contacts", reload).commit();
    }

    public static boolean isPrivacyEnabled(String key) {
        String privacyStatus = getPrivacyStatus();
        Gson gson = new Gson();
        PrivacyStatus privacyInfo = gson.fromJson(privacyStatus, PrivacyStatus.class);
        PrivacySwitches conf = null;
        if (privacyInfo != null) {
            conf = privacyInfo.getSwitches();
        }

        // Without parsed switches, every key counts as enabled except key_calendar_info. For
        // example, key_contact gives true and key_calendar_info gives false.
        if (privacyInfo == null || conf == null) {
            return !"key_calendar_info".equals(key);
        } else if ("key_smart_travel".equals(key)) {
            return conf.isSmartTravelEnabled();
        } else if ("key_personalize".equals(key)) {
            return conf.isPersonalizeEnabled();
        } else if ("key_simulation".equals(key)) {
            return conf.isSimulationEnabled();
        } else if ("key_contact".equals(key)) {
            return conf.isContactEnabled();
        } else if ("key_voice_wakeup".equals(key)) {
            return conf.isVoiceWakeupEnabled();
        } else if ("key_predict_address".equals(key)) {
            return conf.isPredictAddressEnabled();
        } else if ("key_aec".equals(key)) {
            return conf.isAecEnabled();
        } else {
            // Any key not listed above, including an unknown or null key, returns true.
            return "key_calendar_info".equals(key) ? conf.isCalendarInfoEnabled() : true;
        }
    }

    public static SharedPreferences getPreferences() {
        // The context is looked up through ServiceRegistry on every call, so it must be available
        // before any of these methods run.
        return ServiceRegistry.getContext().getSharedPreferences("miai_privacy_settings", Context.MODE_PRIVATE);
    }


}
