/*
 * Reads user switches from the default SharedPreferences and lock-screen state from
 * KeyguardManager, fetching each afresh through the application context on every call;
 * showUnlockScreen requests the secure keyguard by broadcast.
 */
package app.common;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalririx.common.utils.LogUtils;

import base.AppContext;

/**
 * 关于设置的状态
 *
 */
public class SettingsStatus {

    public static boolean isMakePhoneCallEnabled(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        // Defaults to true, so the feature stays on until the user turns it off.
        return sp.getBoolean("key_make_phone_call", true);
    }

    /**
     *  用户是否允许智能家居的控制
     */
    public static boolean isSmartHomeControlEnabled() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        return sp.getBoolean("key_smart_home_control", true);
    }

    public static boolean isKeyguardSecure() {
        KeyguardManager km = (KeyguardManager) AppContext.getContext().
                getSystemService(Context.KEYGUARD_SERVICE);
        // Reports whether a secure lock is set up, which differs from isKeyguardLocked: that
        // method reports whether the keyguard is currently showing.
        return km.isKeyguardSecure();
    }

    /**
     * 固定返回false
     */
    public static boolean isKeyguardUnlockSupported() {
        return false;
    }

    public static boolean isKeyguardLocked() {
        KeyguardManager km = (KeyguardManager) AppContext.getContext().
                getSystemService(Context.KEYGUARD_SERVICE);
        if (km.isKeyguardLocked()){
            return true;
        }

        return false;
    }

    public static void showUnlockScreen() {
        LogUtils.logDebug("KeyguardUtils", "showUnlockScreen");
        // Sent as a plain broadcast with no target component and no result awaited, so nothing
        // here confirms that the unlock screen appeared.
        Intent intent = new Intent("xiaomi.intent.action.SHOW_SECURE_KEYGUARD");
        intent.putExtra("fp_unlock_priority", true);
        AppContext.getContext().sendBroadcast(intent);
    }

    /**
     * 是否打开了 闹钟日程 功能的查询
     */
    public static boolean isAlarmScheduleQueryEnabled() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        // Unlike the other switches here, this one defaults to false.
        return sp.getBoolean("key_alarm_schedule_query", false);
    }
}
