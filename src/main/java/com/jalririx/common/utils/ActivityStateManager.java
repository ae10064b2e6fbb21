package com.jalririx.common.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;

import com.jalririx.common.BaseApplication;

/**
 * Whether the phone itself is in a state where the car side must not open phone screens: locked
 * behind the keyguard, or busy with a call.
 */
public class ActivityStateManager {
    private static volatile ActivityStateManager instance;

    public static ActivityStateManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStateManager.class) {
                if (instance == null) {
                    instance = new ActivityStateManager();
                }
            }
        }
        return instance;
    }

    public boolean isPhoneLocked() {
        Context context = BaseApplication.getAppContext();
        KeyguardManager keyguard = context == null ? null
                : (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    public boolean isPhoneInUse() {
        Context context = BaseApplication.getAppContext();
        AudioManager audio = context == null ? null
                : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return false;
        }
        int mode = audio.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION
                || mode == AudioManager.MODE_RINGTONE;
    }

    public boolean isBlocked() {
        return isPhoneLocked() || isPhoneInUse();
    }
}
