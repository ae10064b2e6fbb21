/*
 * Reads and writes a countdown timer through the desk clock app's timer content provider, and
 * checks that app's metadata for voice timer support. addTimer inserts a running timer row. The
 * getters query the provider, read one column from the first row only, close the cursor, and
 * return -1 when there is no cursor or no row. State 1 means running and 0 means stopped, as
 * isTimerRunning and isTimerStopped test.
 */
package app.intent;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.jalririx.common.utils.LogUtils;

public class TimerHelper {

    private static final String TAG = "TimerHelper";

    /**
     * Content provider URI
     */
    public static final Uri TIMER_URI =
            Uri.parse("content://com.android.deskclock/timercountdown");

    private static final String TIMER_STATE = "timestate";
    private static final String END_TIME = "endtime";
    private static final String DURATION = "duration";
    private static final String TIMER_REMAINED = "timerremained";

    /**
     * Getters look columns up by name with getColumnIndex, so they do not depend on this order.
     */
    public static final String[] TIMER_PROJECTION = new String[]{TIMER_STATE, END_TIME,
            DURATION, TIMER_REMAINED};

    public static void addTimer(Context context, long inMillis) {
        LogUtils.info(TAG, "add timer duration:" + inMillis);
        ContentValues values = buildTimerValues(inMillis);
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(TIMER_URI, values);
    }

    /**
     * State is 1 (running), end time is now plus the duration, and duration and remaining time
     * both start at the full length. For inMillis 60000 at current time T, the row holds 1,
     * T+60000, 60000, 60000.
     */
    public static ContentValues buildTimerValues(long inMillis) {
        ContentValues values = new ContentValues(4);
        values.put(TIMER_STATE, 1);
        values.put(END_TIME, System.currentTimeMillis() + inMillis);
        values.put(DURATION, inMillis);
        values.put(TIMER_REMAINED, inMillis);
        return values;
    }

    public static void deleteTimer(Context context) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(TIMER_URI, null, null);
    }

    /**
     * Returns the full duration in milliseconds from the first row, or -1 when the query gives no
     * cursor or an empty one. The finally block closes the cursor on every path, including the
     * early return.
     */
    public static long getTotalDuration(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(TIMER_URI, TIMER_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final int durationIndex = cursor.getColumnIndex(DURATION);
                    final long timerDuration = cursor.getLong(durationIndex);
                    LogUtils.info(TAG, "timer total duration:" + timerDuration);
                    return timerDuration;
                }
            } finally {
                cursor.close();
            }
        }
        return -1;
    }

    public static long getEndTime(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(TIMER_URI, TIMER_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final int durationIndex = cursor.getColumnIndex(END_TIME);
                    final long time = cursor.getLong(durationIndex);
                    LogUtils.info(TAG, "timer  end time :" + time);
                    return time;
                }
            } finally {
                cursor.close();
            }
        }
        return -1;
    }

    public static long getRemainedTime(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(TIMER_URI, TIMER_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final int durationIndex = cursor.getColumnIndex(TIMER_REMAINED);
                    final long time = cursor.getLong(durationIndex);
                    LogUtils.info(TAG, "timer  remained time :" + time);
                    return time;
                }
            } finally {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Returns the open cursor, which may be null. Unlike the getters, this leaves closing the
     * cursor to the caller.
     */
    public static Cursor queryTimer(Context context) {
        ContentResolver resolver = context.getContentResolver();
        return resolver.query(TIMER_URI, TIMER_PROJECTION, null, null, null);
    }

    /**
     * Returns the raw state column, or -1 when no row exists. In that case isTimerRunning and
     * isTimerStopped both return false.
     */
    public static int getTimerState(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(TIMER_URI, TIMER_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final int durationIndex = cursor.getColumnIndex(TIMER_STATE);
                    final int state = cursor.getInt(durationIndex);
                    LogUtils.info(TAG, "timer current statue:" + state);
                    return state;
                }
            } finally {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * *
     * determin the current deskclock is support voice timer
     * true: support voice timer
     * false: unsupport voice timer
     */
    public static boolean hasCountDownFeature(Context mContext) {
        // hasFeature true: support voice timer;   false: unsupport voice timer
        boolean hasFeature = false;
        // Stays false unless the desk clock package is installed and its metadata holds the voice
        // clock flag as true. A missing package is logged; absent metadata or an absent flag
        // leaves the result false.
        try {
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo mApplicationInfo = packageManager.getApplicationInfo(
                    "com.android.deskclock", PackageManager.GET_META_DATA);
            if (mApplicationInfo.metaData != null) {
                hasFeature = mApplicationInfo.metaData.getBoolean(
                        "com.android.deskclock.voiceclock");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(TAG, "hasCountDownTimeFeature: ", e);
        }
        LogUtils.d(TAG, "voiceClock hasFeature:" + hasFeature);
        return hasFeature;
    }

    /**
     * if timer is running return true, otherwise return false.
     */
    public static boolean isTimerRunning(Context context) {
        int state = getTimerState(context);
        return 0x1 == state;
    }

    public static boolean isTimerStopped(Context context) {
        int state = getTimerState(context);
        return 0x0 == state;
    }

    /**
     * Writes only the state column and logs the provider's count of updated rows; a count of zero
     * means no timer row was changed.
     */
    public static void updateTimerState(Context appContext, int state) {
        ContentValues values = new ContentValues(1);
        values.put(TIMER_STATE, state);
        ContentResolver resolver = appContext.getContentResolver();
        int result = resolver.update(TIMER_URI, values, null, null);
        LogUtils.info(TAG, "update timer state:" + state + " result:" + result);
    }
}
