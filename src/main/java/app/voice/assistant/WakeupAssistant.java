/*
 * Caches a third-party wakeup state and its request time and timeout in static fields backed by
 * shared preferences. Integer.MIN_VALUE marks a time as not loaded, so each getter reads its
 * preference once and then serves the cached value. isWakeUpValid checks that a request is still
 * inside its timeout and resets the stored times when it is not.
 */
package app.voice.assistant;

import android.text.TextUtils;

import app.common.PreferenceHelper;
import app.intent.JsonHelper;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.General;

public final class WakeupAssistant {
    public static General.ThirdPartyWakeupState wakeupState;
    public static long wakeUpTimeoutMs = Integer.MIN_VALUE;
    public static long wakeUpRequestTime = Integer.MIN_VALUE;

    /**
     * Never returns null: when all three preference strings are empty it returns a fresh empty
     * state without caching it, so the preferences are read again on the next call.
     */
    public static General.ThirdPartyWakeupState getWakeupState() {
        LogUtils.info("LinkWakeupAssistant", "getPartyWakeupState:" + JsonHelper.toJson(wakeupState) + "\n\n\n");
        if (null != wakeupState) {
            return wakeupState;
        }
        String encryptedUserInfo = PreferenceHelper.getPrefs().getString("WAKE_UP_ENCRYPTED_USER_INFO", "");
        String activityId = PreferenceHelper.getPrefs().getString("WAKE_UP_ACTIVITY_ID", "");
        String wakeupId = PreferenceHelper.getPrefs().getString("WAKE_UP_WAKEUP_ID", "");
        if (TextUtils.isEmpty(encryptedUserInfo) && TextUtils.isEmpty(activityId) && TextUtils.isEmpty(wakeupId)) {
            return new General.ThirdPartyWakeupState();
        } else {
            wakeupState = new General.ThirdPartyWakeupState();
            wakeupState.setEncryptedUserInfo(encryptedUserInfo);
            wakeupState.setActivityId(activityId);
            wakeupState.setWakeupId(wakeupId);
            return wakeupState;
        }
    }

    /**
     * A loaded 0 is cached as well, so the preference is not read again until the sentinel is
     * restored.
     */
    public static long getWakeUpRequestTime() {
        if (wakeUpRequestTime != Integer.MIN_VALUE) {
            LogUtils.debug("LinkWakeupAssistant", "getWakeUpRequestTime: " + wakeUpRequestTime);
            return wakeUpRequestTime;
        } else {
            wakeUpRequestTime = PreferenceHelper.getPrefs().getLong("WAKE_UP_REQUEST_TIME", 0L);
            return wakeUpRequestTime;
        }
    }

    public static long getWakeUpTimeoutMs() {
        if (wakeUpTimeoutMs != Integer.MIN_VALUE) {
            LogUtils.debug("LinkWakeupAssistant", "getWakeUpTimeoutMs: " + wakeUpTimeoutMs);
            return wakeUpTimeoutMs;
        } else {
            wakeUpTimeoutMs = PreferenceHelper.getPrefs().getLong("WAKE_UP_TIMEOUT_MS", 0L);
            return wakeUpTimeoutMs;
        }
    }

    public static boolean isWakeUpValid() {
        long timeoutMs = getWakeUpTimeoutMs();
        long requestTime = getWakeUpRequestTime();
        // Valid only when both times are positive and the elapsed time is strictly between 0 and
        // the timeout; with a 5000 ms timeout, a request 3000 ms ago gives true and one 6000 ms
        // ago gives false.
        boolean result = getWakeupState() != null && timeoutMs > 0L && requestTime > 0L && System.currentTimeMillis() - requestTime > 0L && System.currentTimeMillis() - requestTime < timeoutMs;
        // getWakeupState is never null, so every invalid result resets the times to 0 and restores
        // the sentinels; the preference strings remain and can reload the state later.
        if (!result && getWakeupState() != null) {
            wakeupState = null;
            setWakeUpRequestTime(0L);
            setWakeUpTimeoutMs(0L);
            wakeUpTimeoutMs = Integer.MIN_VALUE;
            wakeUpRequestTime = Integer.MIN_VALUE;
            return result;
        } else {
            return result;
        }
    }

    /**
     * Updates the cache at once, while apply() writes the preference asynchronously.
     */
    public static void setWakeUpRequestTime(long requestTime) {
        wakeUpRequestTime = requestTime;
        PreferenceHelper.getPrefs().edit().putLong("WAKE_UP_REQUEST_TIME", requestTime).apply();
    }

    public static void setWakeUpTimeoutMs(long timeoutMs) {
        wakeUpTimeoutMs = timeoutMs;
        PreferenceHelper.getPrefs().edit().putLong("WAKE_UP_TIMEOUT_MS", timeoutMs).apply();
    }
}
