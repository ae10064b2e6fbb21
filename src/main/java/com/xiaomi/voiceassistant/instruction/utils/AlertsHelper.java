/*
 * Reads and writes alarm rows in the clock app's alarm provider through ContentResolver, keeping
 * the last alarm, its URI and a repeat flag in one shared instance. Each method picks the provider
 * URI from the clock app's version code, adding a voiceassist path segment at or above the
 * threshold. addAlarm reuses a matching enabled row or inserts a new one, switchAlarm reloads a
 * row by id and updates its enabled and skip fields, and deleteAlarm removes a row. handleResult
 * moves alarmObserver onto the updated row, so the listener set through setListener hears later
 * changes with the held alarm's id and enabled state.
 */
package com.xiaomi.voiceassistant.instruction.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PermissionUtils;
import com.xiaomi.voiceassistant.instruction.model.Alarm;
import app.common.PackageUtil;
import app.common.ThreadUtil;
import state.controller.ValueChangeListener;

import java.util.Objects;

public final class AlertsHelper {

    public static AlertsHelper getInstance() {
        return AlertsHelper.InstanceHolder.getInstance();
    }

    /**
     * Last alarm added, matched or loaded; methods given id -1 fall back to its id, and
     * alarmObserver reports from it.
     */
    public Alarm alarm;

    /**
     * True when the last added or loaded alarm has any weekday bit set; addAlarm, queryAlarm and
     * deleteAlarm clear it first.
     */
    public boolean repeating = false;

    /**
     * Overwritten by every provider call; addAlarm's broadcast check reads it after the insert.
     */
    public Uri uri;

    public ValueChangeListener listener;

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Before inserting, it looks for an enabled row with identical fields. Message and ringtone go
     * in as selection arguments, while the other fields are written into the clause, booleans as 1
     * or 0. If a match is found and handleResult changes exactly one row, it returns without
     * inserting. Otherwise it inserts and takes the id from the returned URI, e.g. a URI ending in
     * /42 gives id 42.
     */
    public void addAlarm(Context context, Alarm alarm) {
        repeating = false;
        this.alarm = alarm;

        if (alarm.days.toInt() != 0) {
            repeating = true;
        }

        // Built once so the same values serve both the update of a match and the insert.
        ContentValues values = buildAlarmValues(alarm);

        // 新版时钟应用使用voiceassist路径
        if (getDeskClockVersion(context) >= 9202800) {
            uri = Alarm.AlarmColumns.CONTENT_URI.buildUpon().appendPath("voiceassist").build();
        } else {
            uri = Alarm.AlarmColumns.CONTENT_URI;
        }


        String whereClause = "hour=" + alarm.hour + " AND " +
                "minutes=" + alarm.minutes + " AND " +
                "daysofweek=" + alarm.days.toInt() + " AND " +
                "vibrate=" + (alarm.vibrate ? 1 : 0) + " AND " +
                "alarmtime=" + alarm.alarmTime + " AND " +
                "enabled=1 AND " +
                "message=?  AND " +
                "alert=?  AND " +
                "deleteAfterUse=" + (alarm.deleteAfterUse ? 1 : 0);

        try (Cursor cursor = context.getContentResolver()
                .query(uri, Alarm.AlarmColumns.PROJECTION, whereClause,
                        new String[]{alarm.message, alarm.ringtone.toString()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The matched row replaces the passed alarm, so handleResult updates the row by
                // the provider's own id.
                this.alarm = new Alarm(cursor);
                boolean result = handleResult(context, this.alarm, values, true);
                if (result) {
                    return;
                }
            }
        }

        Uri dbUri = context.getContentResolver().insert(uri, values);
        if (dbUri != null) {
            // requireNonNull throws if the URI has no path segment, and parseInt throws if the
            // segment is not a number.
            this.alarm.id = Integer.parseInt(Objects.requireNonNull(dbUri.getLastPathSegment()));
        }
        LogUtils.debug("AlertsHelper", "addAlarm: " + this.alarm.id + " mUri " + uri);

        // 未使用voiceassist路径时需要发送广播
        if (!uri.toString().contains("voiceassist")) {
            // Only the non-voiceassist path announces the change, with a broadcast limited to the
            // clock package.
            Intent intent = new Intent("miui.intent.action.ALARM_CHANGED");
            intent.setPackage("com.android.deskclock");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Returns false without alarm permission, when no alarm is loaded, or when the update does not
     * change exactly one row. With -1 the held alarm is used; any other id must match the loaded
     * row.
     */
    public boolean switchAlarm(Context context, boolean enable, long skipTime, int alarmId) {
        boolean handled = false;
        if (PermissionUtils.checkAlarmPermission(context)) {
            alarm = queryAlarm(context, alarmId);
            if (alarm != null && (alarmId == -1 || alarm.id == alarmId)) {
                ContentValues values = buildAlarmValues(alarm);
                values.put("enabled", enable);
                // A skipTime of -1 is stored as 0.
                if (skipTime != -1) {
                    values.put("skiptime", skipTime);
                } else {
                    values.put("skiptime", 0);
                }
                LogUtils.debug("AlertsHelper", "switchAlarm:  skipTime " + values.get("skiptime") + " enable " + values.get("enabled") + " id " + alarmId);
                // enable is also handleResult's flag, so the in-memory enabled state follows the
                // requested one.
                handled = handleResult(context, alarm, values, enable);
            }
        }
        return handled;
    }

    /**
     * Loads one row into the shared alarm and returns it; -1 means the held alarm's id, and null
     * comes back when there is none. If the cursor is empty the field keeps its earlier alarm,
     * which is returned.
     */
    public Alarm queryAlarm(Context context, int alarmId) {
        repeating = false;

        if (alarmId == -1 && alarm != null) {
            alarmId = alarm.id;
            LogUtils.debug("AlertsHelper", "[queryAlarm] id is " + alarmId);
        }

        if (alarmId == -1) {
            return null;
        }

        // 新版时钟应用使用voiceassist路径
        if (getDeskClockVersion(context) >= 9202800) {
            uri = ContentUris.withAppendedId(Alarm.AlarmColumns.CONTENT_URI, alarmId).buildUpon().appendPath("voiceassist").build();
        } else {
            uri = ContentUris.withAppendedId(Alarm.AlarmColumns.CONTENT_URI, alarmId);
        }

        LogUtils.debug("AlertsHelper", "switchAlarm: mUri " + uri + " id " + alarmId);
        try (Cursor cursor = context.getContentResolver()
                .query(uri, Alarm.AlarmColumns.PROJECTION, "_id=" + alarmId, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                alarm = new Alarm(cursor);
                if (alarm.days.toInt() != 0) {
                    repeating = true;
                }
            }
        }
        return alarm;
    }

    /**
     * Points uri at the alarm's row, moves alarmObserver there and updates the row, succeeding
     * only when exactly one row changes. The flag only sets the in-memory enabled state the
     * observer will report; the observer is registered either way. A null alarm returns false.
     */
    public final boolean handleResult(Context context, Alarm alarm, ContentValues values, boolean needContentObserver) {
        boolean handled = false;
        if (alarm != null) {
            // 新版时钟应用使用voiceassist路径
            if (getDeskClockVersion(context) >= 9202800) {
                uri = ContentUris.withAppendedId(Alarm.AlarmColumns.CONTENT_URI, alarm.id).buildUpon().appendPath("voiceassist").build();
            } else {
                uri = ContentUris.withAppendedId(Alarm.AlarmColumns.CONTENT_URI, alarm.id);
            }

            if (needContentObserver) {
                alarm.enabled = true;
            } else {
                alarm.enabled = false;
            }

            // 适配闹钟更新
            ContentResolver resolver = context.getContentResolver();
            // The observer is moved to this row, so repeated calls keep one registration.
            resolver.unregisterContentObserver(alarmObserver);
            resolver.registerContentObserver(uri, false, alarmObserver);
            int code = resolver.update(uri, values, null, null);
            LogUtils.debug("AlertsHelper", "handleResult:mUri " + uri + " values " + values + " code " + code);
            if (code == 1) {
                handled = true;
            }
        }
        return handled;
    }


    /**
     * Falls back to the held alarm's id for -1 and does nothing if no id is known. The deleted
     * count is only logged.
     */
    public void deleteAlarm(Context context, int alarmId) {
        repeating = false;
        if (alarmId == -1 && alarm != null) {
            alarmId = alarm.id;
            LogUtils.debug("AlertsHelper", "[queryAlarm] id is " + alarmId);
        }

        if (alarmId == -1) {
            return;
        }

        if (getDeskClockVersion(context) >= 9202800) {
            uri = ContentUris.withAppendedId(Alarm.AlarmColumns.CONTENT_URI, alarmId).buildUpon().appendPath("voiceassist").build();
        } else {
            uri = ContentUris.withAppendedId(Alarm.AlarmColumns.CONTENT_URI, alarmId);
        }
        // 适配闹钟删除
        int count = context.getContentResolver().delete(uri, "_id=?", new String[]{String.valueOf(alarmId)});
        LogUtils.debug("AlertsHelper", "delete alarm: mUri " + uri + " id " + alarmId + " result:" + count);
    }


    /**
     * Runs on the work handler and reads the shared alarm field at callback time, not a copy taken
     * when it was registered.
     */
    public ContentObserver alarmObserver = new ContentObserver(ThreadUtil.getWorkHandler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            if (listener != null) {
                listener.onValueChanged(alarm.id, alarm.enabled);
            }
            LogUtils.debug("AlertsHelper", "mAlarmObserver:onChange: isChecked = " + alarm.enabled);
        }
    };

    public static int getDeskClockVersion(Context context) {
        return PackageUtil.getVersionCode(context, "com.android.deskclock");
    }


    public boolean isRepeating() {
        return repeating;
    }

    /**
     * Maps each alarm field to its column, booleans as 1 or 0 and weekdays as their packed int,
     * e.g. vibrate true gives vibrate=1.
     */
    public static ContentValues buildAlarmValues(Alarm alarm) {
        ContentValues values = new ContentValues();
        values.put("enabled", alarm.enabled ? 1 : 0);
        values.put("hour", alarm.hour);
        values.put("minutes", alarm.minutes);
        values.put("alarmtime", alarm.alarmTime);
        values.put("daysofweek", alarm.days.toInt());
        values.put("vibrate", alarm.vibrate ? 1 : 0);
        values.put("message", alarm.message);
        values.put("skiptime", alarm.skipTime);
        values.put("alert", alarm.ringtone.toString());
        values.put("deleteAfterUse", alarm.deleteAfterUse ? 1 : 0);
        return values;
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which the first getInstance
     * call triggers.
     */
    public static class InstanceHolder {
        public static final AlertsHelper INSTANCE = new AlertsHelper();

        public static AlertsHelper getInstance() {
            return INSTANCE;
        }
    }

    public AlertsHelper() {

    }

}
