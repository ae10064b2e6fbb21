/*
 * Turns a burst of clicks on a preference into a single callback chosen after a fixed delay. The
 * first click starts a timer on a main-looper Handler and remembers the preference, and later
 * clicks only raise clickCount. When the timer fires, timeoutRunnable calls onMultiClick if at
 * least maxClicks clicks arrived, otherwise onSingleClick, and resetState then clears the state so
 * the next click opens a new window. Both callbacks run on the main thread, delayMillis after the
 * first click.
 */
package com.jalririx.launcher.settings.phone.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.preference.Preference;

/**
 * 延迟多击检测器（适用于 Preference 点击行为）。
 * <p>
 * 使用方式：
 * new DelayedMultiClickPreferenceListener() {
 *     public void onSingleClick(Preference pref) { ... }
 *     public void onMultiClick(Preference pref) { ... }
 * }
 */
public abstract class DelayedMultiClickPreferenceListener implements Preference.OnPreferenceClickListener {
    public final int maxClicks;
    public final int delayMillis;

    public int clickCount = 0;
    public long firstClickTime = 0;
    public boolean dispatched = false;
    public boolean timerStarted = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * With the defaults, five or more clicks within one second of the first give onMultiClick, and
     * four or fewer give onSingleClick.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!dispatched) {
                if (clickCount >= maxClicks) {
                    onMultiClick(pendingPreference);
                } else {
                    onSingleClick(pendingPreference);
                }
                dispatched = true;
                resetState();
            }
        }
    };
    /**
     * The preference from the first click of the window; clicks on other preferences in the same
     * window are counted but do not replace it.
     */
    public Preference pendingPreference;

    public DelayedMultiClickPreferenceListener() {
        this(5, 1000); // 默认：点击5次视为多击，1000ms延迟
    }

    public DelayedMultiClickPreferenceListener(int maxClicks, int delayMillis) {
        this.maxClicks = maxClicks;
        this.delayMillis = delayMillis;
    }

    public abstract void onSingleClick(Preference preference);

    public abstract void onMultiClick(Preference preference);

    public final void resetState() {
        clickCount = 0;
        pendingPreference = null;
        dispatched = false;
        timerStarted = false;
        // Removing the pending callback also cancels a window whose timer has not fired yet.
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        long now = SystemClock.uptimeMillis();
        if (dispatched) {
            return true;
        }
        if (!timerStarted) {
            firstClickTime = now;
            pendingPreference = preference;
            // Only the first click of a window schedules the timer, so the window is measured from
            // that click.
            handler.postDelayed(timeoutRunnable, delayMillis);
            timerStarted = true;
        }
        clickCount++;
        // Returning true marks every click as handled, including the ones that only raise the
        // count.
        return true;
    }
}
