/*
 * Creates, finds, toggles and deletes alarms through the com.android.deskclock content provider,
 * using one shared instance from getInstance. The fields carry state between calls: each operation
 * overwrites currentAlarm and alarmUri, and checked records whether the last alarm loaded has
 * repeat days. Every provider URI gets an extra voiceassist path segment when the deskclock
 * version code is at least 9202800. updateAlarm registers alarmObserver on the row it writes, so
 * later changes to that row reach the callback.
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

import app.callback.AlarmStateListener;
import app.common.PackageUtil;
import app.common.ThreadUtil;

import java.util.Objects;

public final class AlarmHelper {
    /**
     * Receives the id and enabled state of currentAlarm when an observed row changes; while it is
     * null, changes are only logged.
     */
    public AlarmStateListener callback;
    public Alarm currentAlarm;
    public boolean checked = false;
    public Uri alarmUri;


    /**
     * Runs on the work handler. It reports the in-memory currentAlarm, not a fresh read of the
     * provider row, so the state sent is whatever the last operation stored.
     */
    public ContentObserver alarmObserver = new ContentObserver(ThreadUtil.getWorkHandler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (callback != null) {
                callback.onAlarmStateChanged(currentAlarm.id, currentAlarm.enabled);
            }
            LogUtils.logDebug("AlertsHelper", "mAlarmObserver:onChange: isChecked" + " = " + currentAlarm.enabled);
        }
    };


    /**
     * Maps each Alarm field to its provider column; booleans become 1 or 0 and alert is stored as
     * its string form.
     */
    public static ContentValues alarmToValues(Alarm alarm) {
        ContentValues values = new ContentValues();

        // Write the Alarm fields out to the row.
        values.put("enabled", alarm.enabled ? 1 : 0);
        values.put("hour", alarm.hour);
        values.put("minutes", alarm.minutes);
        values.put("alarmtime", alarm.time);
        values.put("daysofweek", alarm.daysOfWeek.getValue());
        values.put("vibrate", alarm.vibrate ? 1 : 0);
        values.put("message", alarm.message);
        values.put("skiptime", alarm.skipTime);
        values.put("alert", alarm.alert.toString());
        values.put("deleteAfterUse", alarm.deleteAfterUse ? 1 : 0);

        return values;
    }

    /**
     * @param context context
     * @return version of deskclock
     */
    public static int getDeskClockVersionCode(Context context) {
        return PackageUtil.getVersionCode(context, "com.android.deskclock");
    }

    /**
     * Holder idiom: INSTANCE is created once, when the JVM first initializes SingletonHolder.
     */
    public static class SingletonHolder {
        public static final AlarmHelper INSTANCE = new AlarmHelper();

        public static AlarmHelper get() {
            return INSTANCE;
        }
    }

    public static AlarmHelper getInstance() {
        return SingletonHolder.get();
    }

    //region 增
    public void addAlarm(Context context, Alarm alarm) {
        //add
        checked = false;
        // Reuses an identical enabled alarm if one exists; otherwise it inserts a new row.
        // currentAlarm starts as the caller's object, and checked becomes true only when the
        // daysOfWeek value is not 0.
        currentAlarm = alarm;
        if (alarm.daysOfWeek.getValue() != 0) {
            checked = true;
        }
        ContentValues values = alarmToValues(alarm);
        // Version code 9202800 or above uses the voiceassist path. Older versions use the plain
        // content URI and also get the ALARM_CHANGED broadcast sent at the end.
        if (getDeskClockVersionCode(context) >= 9202800) {
            Uri uri = Alarm.Columns.CONTENT_URI;
            alarmUri = uri.buildUpon().appendPath("voiceassist").build();
        } else {
            alarmUri = Alarm.Columns.CONTENT_URI;
        }
        //1、先查询到时间一样的闹钟
        String selection = "hour=" + alarm.hour
                + " AND minutes=" + alarm.minutes
                + " AND daysofweek=" + alarm.daysOfWeek.getValue()
                + " AND vibrate=" + (alarm.vibrate ? 1 : 0)
                + " AND alarmtime=" + alarm.time
                + " AND enabled=1"
                + " AND message=?  AND alert=?  AND deleteAfterUse=" + (alarm.deleteAfterUse ? 1 : 0);
        // The match covers every written column plus enabled=1. Message and alert are bound as
        // arguments, while the numeric fields are inlined into the selection.
        String[] selectionArgs = new String[]{alarm.message, alarm.alert.toString()};
        try (Cursor cursor = context.getContentResolver().query(alarmUri,
                Alarm.Columns.QUERY_COLUMNS, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                //2、存在则仅让闹钟生效
                currentAlarm = new Alarm(cursor);
                // On a match, currentAlarm becomes the stored row and is updated with the new
                // values and enabled true. The method returns here only if exactly one row
                // changed; otherwise a new row is inserted below.
                if (updateAlarm(context, currentAlarm, values, true)) {
                    return;
                }
            }
        }
        //3、不存在直接插入闹钟
        Uri uri = context.getContentResolver().insert(alarmUri, values);
        if (uri != null) {
            // The new id comes from the returned URI's last path segment, so a segment of "42"
            // gives id 42. If insert returns null, the caller's id is kept.
            currentAlarm.id = Integer.parseInt(Objects.requireNonNull(uri.getLastPathSegment()));
        }
        LogUtils.logDebug("AlertsHelper", "addAlarm: " + currentAlarm.id + " mUri " + alarmUri);
        if (!alarmUri.toString().contains("voiceassist")) {
            Intent intent = new Intent("miui.intent.action.ALARM_CHANGED");
            intent.setPackage("com.android.deskclock");
            context.sendBroadcast(intent);
        }
    }

    //endregion

    //region 删

    /**
     * 删除闹钟。
     *
     * @param context 设备
     * @param id      闹钟id
     */
    public void deleteAlarm(Context context, int id) {
        // An id of -1 means reuse currentAlarm's id; with no current alarm, nothing is deleted.
        // The row is targeted both by the id in the URI and by _id=?, and the deleted-row count is
        // only logged.
        checked = false;
        if (id == -1 && currentAlarm != null) {
            id = currentAlarm.id;
            LogUtils.logDebug("AlertsHelper", "[queryAlarm] id is " + id);
        }
        if (id == -1) {
            return;
        }
        int versionCode = PackageUtil.getVersionCode(context, "com.android.deskclock");
        if (versionCode >= 9202800) {
            alarmUri = ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, id).buildUpon().appendPath("voiceassist").build();
        } else {
            alarmUri = ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, id);
        }
        ContentResolver contentResolver = context.getContentResolver();
        int code = contentResolver.delete(alarmUri,
                "_id=?",
                new String[]{String.valueOf(id)});
        LogUtils.logDebug("AlertsHelper", "delete alarm: mUri " + alarmUri + " id " + id + " result:" + code);
    }
    //endregion

    //region 改
    public final boolean updateAlarm(Context context, Alarm alarm, ContentValues values, boolean enabled) {
        // A null alarm returns false. alarm.enabled is set before the write and stays set even if
        // the update fails; success means exactly one row changed. The observer is registered on
        // this row's URI only, without descendants.
        boolean result = false;

        if (alarm != null) {
            int versionCode = PackageUtil.getVersionCode(context, "com.android.deskclock");
            if (versionCode >= 9202800) {
                Uri uri = Alarm.Columns.CONTENT_URI;
                alarmUri = ContentUris.withAppendedId(uri, alarm.id).buildUpon().appendPath("voiceassist").build();
            } else {
                alarmUri = ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarm.id);
            }
            alarm.enabled = enabled;
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.unregisterContentObserver(alarmObserver);
            contentResolver.registerContentObserver(alarmUri, false, alarmObserver);
            int code = contentResolver.update(alarmUri, values, null, null);
            LogUtils.logDebug("AlertsHelper", "handleResult:mUri " + alarmUri + " values "
                    + values + " code " + code);
            if (code == 1) {
                result = true;
            }
        }
        return result;
    }

    public boolean switchAlarm(Context context, boolean checked, long skipTime, int alarm_id) {
        // Without alarm permission, nothing is read or written. The alarm is re-read from the
        // provider by id. The checked parameter sets enabled and is separate from the checked
        // field, which queryAlarm recomputes.
        if (!PermissionUtils.hasAlarmPermission(context)) {
            return false;
        }
        currentAlarm = queryAlarm(context, alarm_id);
        if (currentAlarm != null && (alarm_id == -1 || currentAlarm.id == alarm_id)) {
            ContentValues values = alarmToValues(currentAlarm);
            values.put("enabled", checked);
            // A skipTime of -1 clears the skip to 0, so switchAlarm(ctx, false, -1, 7) writes
            // enabled false and skiptime 0 to row 7.
            if (skipTime != -1) {
                values.put("skiptime", skipTime);
            } else {
                values.put("skiptime", 0);
            }
            LogUtils.logDebug("AlertsHelper", "switchAlarm:  skipTime "
                    + values.get("skiptime")
                    + " enable " + values.get("enabled")
                    + " id " + alarm_id);
            if (updateAlarm(context, currentAlarm, values, checked)) {
                return true;
            }
        }
        return false;
    }

    public boolean isChecked() {
        return checked;
    }
    //endregion

    //region 查

    /**
     * 查询闹钟。
     *
     * @param context 设备
     * @param id      闹钟id
     * @return 闹钟实体
     */
    public Alarm queryAlarm(Context context, int id) {
        // checked is reset and set again only if the row found has repeat days. When the cursor is
        // empty, currentAlarm is left unchanged and that earlier value is returned, which may be
        // null or a different alarm.
        checked = false;
        if (id == -1 && currentAlarm != null) {
            id = currentAlarm.id;
            LogUtils.logDebug("AlertsHelper", "[queryAlarm] id is " + id);
        }
        if (id == -1) {
            return null;
        }
        int versionCode = PackageUtil.getVersionCode(context, "com.android.deskclock");
        if (versionCode >= 9202800) {
            alarmUri = ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, id).buildUpon().appendPath("voiceassist").build();
        } else {
            alarmUri = ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, id);
        }
        LogUtils.logDebug("AlertsHelper", "switchAlarm: mUri " + alarmUri + " id " + id);
        try (Cursor cursor = context.getContentResolver().query(alarmUri, Alarm.Columns.QUERY_COLUMNS,
                "_id=" + id, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                currentAlarm = new Alarm(cursor);
                if (currentAlarm.daysOfWeek.getValue() != 0) {
                    checked = true;
                }
            }
        }
        return currentAlarm;
    }

    public void setCallback(AlarmStateListener callback) {
        this.callback = callback;
    }
    //endregion
}
