package privacy;

import app.common.PreferenceHelper;

/**
 * The voice assistant's privacy switches: one per kind of personal data the assistant may use
 * (contacts, calendar, wake-up, ...), and the switch that allows using personal data at all.
 * A switch never set counts as on, except the calendar one.
 */
public class PrivacySwitches {
    private static final String PREFIX = "privacy_switch_";
    private static final String KEY_ALLOWED = "privacy_allowed";

    private boolean smart_travel = true;
    private boolean personalize = true;
    private boolean simulation = true;
    private boolean contact = true;
    private boolean voice_wakeup = true;
    private boolean predict_address = true;
    private boolean aec = true;
    private boolean calendar_info = false;

    public boolean isSmartTravelEnabled() {
        return smart_travel;
    }

    public boolean isPersonalizeEnabled() {
        return personalize;
    }

    public boolean isSimulationEnabled() {
        return simulation;
    }

    public boolean isContactEnabled() {
        return contact;
    }

    public boolean isVoiceWakeupEnabled() {
        return voice_wakeup;
    }

    public boolean isPredictAddressEnabled() {
        return predict_address;
    }

    public boolean isAecEnabled() {
        return aec;
    }

    public boolean isCalendarInfoEnabled() {
        return calendar_info;
    }

    public static boolean isOpen(String key) {
        return PreferenceHelper.getPrefs().getBoolean(PREFIX + key, !"key_calendar_info".equals(key));
    }

    public static void setOpen(String key, boolean open) {
        PreferenceHelper.getPrefs().edit().putBoolean(PREFIX + key, open).apply();
    }

    /**
     * Whether the user allows the assistant to use personal data at all.
     */
    public static boolean isOpen() {
        return PreferenceHelper.getPrefs().getBoolean(KEY_ALLOWED, true);
    }

    public static void setOpen(boolean open) {
        PreferenceHelper.getPrefs().edit().putBoolean(KEY_ALLOWED, open).apply();
    }
}
