/*
 * Models one alarm row of the platform desk clock content provider and passes it between processes
 * as a Parcelable. AlarmColumns fixes the column order and chooses the content URI once, when that
 * class is first loaded: a desk clock version at or above the threshold gets the bare URI, and a
 * lower one gets an account id written into the authority by the withAccount helpers. Days packs
 * repeat days into a bit mask. An Alarm is built from a cursor row, from a Parcel, or new with the
 * current time of day, and equality and hashing use id alone.
 */
package com.xiaomi.voiceassistant.instruction.model;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.xiaomi.voiceassistant.instruction.utils.AlertsHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.voice.assistant.AppRegistry;

public final class Alarm implements Parcelable {

    public static class AlarmColumns implements BaseColumns {

        /**
         * Uri to query all alarms
         */
        public static Uri CONTENT_URI;

        /**
         * Column order matches the indices read by Alarm(Cursor).
         */
        public static final String[] PROJECTION = new String[]{_ID, //ID
                "hour", //Hour
                "minutes", //Minutes
                "daysofweek", //Days of week
                "alarmtime", //Alarm time
                "enabled", //Enabled
                "vibrate", //Vibrate
                "message", //Label message
                "alert", //ringtone to play
                "type", //custom type
                "deleteAfterUse", //delete after use
                "skiptime",};
        static {
            // Runs once, on first use of AlarmColumns. Below the threshold, withAccount(uri, 0)
            // passes both sentinel checks; the scheme is content and no user info exists yet, so
            // the authority gains a leading "0@".
            if (AlertsHelper.getDeskClockVersion(AppRegistry.getAppContext())
                    >= 9202704) {
                CONTENT_URI = Uri.parse("content://com.android.deskclock/alarm");
            } else {
                CONTENT_URI = withAccount(Uri.parse("content://com.android.deskclock/alarm"), 0);
            }
        }
    }

    /**
     * Sentinels for the URI helpers: -1 makes withAccountIdIfSet return the URI untouched, and -2
     * does the same one step later in appendAccountId. Any other value, including 0, is written
     * into the authority.
     */
    private static final int ACCOUNT_ID_NOT_REQUIRED = Integer.valueOf(-2);
    private static final int ACCOUNT_ID_NOT_SET = Integer.valueOf(-1);

    public static Uri withAccount(Uri uri, int userId) {
        return withAccountId(uri, userId);
    }

    public static Uri withAccountId(Uri uri, int accountId) {
        return withAccountIdIfSet(uri, accountId);
    }

    public static Uri withAccountIdIfSet(Uri uri, int accountId) {
        return accountId != ACCOUNT_ID_NOT_SET ? appendAccountId(uri, accountId) : uri;
    }

    /**
     * Returns null for a null URI. It adds "id@" before the encoded authority only for content
     * URIs without user info, so a second call on the result leaves it alone instead of stacking
     * prefixes; for example, id 10 on authority a gives 10@a.
     */
    public static Uri appendAccountId(Uri uri, int accountId) {
        if (uri == null) {
            return null;
        }
        if (accountId != ACCOUNT_ID_NOT_REQUIRED && "content"
                .equals(uri.getScheme())
                && !hasUserInfo(uri)) {
            return uri.buildUpon()
                    .encodedAuthority(accountId + "@" + uri.getEncodedAuthority()).build();
        } else {
            return uri;
        }
    }

    public static boolean hasUserInfo(Uri uri) {
        if (uri == null) {
            return false;
        }
        return !TextUtils.isEmpty(uri.getUserInfo());
    }

    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel p) {
            return new Alarm(p);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    /**
     * Bit n of bits stands for the day DAY_MAP holds under key n, with Monday at 0 through Sunday
     * at 6; for example, bits 5 has bits 0 and 2 set, which are Monday and Wednesday.
     */
    public static final class Days {

        /**
         * Map Calendar.DAY_OF_WEEK to/from bit position
         */
        public static int[] DAY_CODES = new int[]{Calendar.MONDAY, Calendar.TUESDAY,
                Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY,
                Calendar.SUNDAY};

        public static Map<Integer, Integer> DAY_MAP;

        static {
            DAY_MAP = new HashMap<Integer, Integer>(7);
            DAY_MAP.put(0, Calendar.MONDAY);
            DAY_MAP.put(1, Calendar.TUESDAY);
            DAY_MAP.put(2, Calendar.WEDNESDAY);
            DAY_MAP.put(3, Calendar.THURSDAY);
            DAY_MAP.put(4, Calendar.FRIDAY);
            DAY_MAP.put(5, Calendar.SATURDAY);
            DAY_MAP.put(6, Calendar.SUNDAY);
        }

        public int bits;

        public Days(int bits) {
            this.bits = bits;
        }

        public int toInt() {
            return bits;
        }


        public boolean isSet(int day) {
            return (bits & (1 << day)) > 0;
        }

        public void setDay(int day, boolean set) {
            if (set) {
                bits |= (1 << day);
            } else {
                bits &= ~(1 << day);
            }
        }
    }

    /**
     * Reads an alarm from a cursor whose columns follow {@link AlarmColumns#PROJECTION}.
     */
    public Alarm(Cursor c) {
        // Reads by position rather than column name, so the cursor must use PROJECTION's exact
        // order. Index 9 (type) is not read, and seconds and pending keep their defaults of 0 and
        // false.
        id = c.getInt(0);
        enabled = c.getInt(5) == 1;
        hour = c.getInt(1);
        minutes = c.getInt(2);
        days = new Days(c.getInt(3));
        alarmTime = c.getLong(4);
        vibrate = c.getInt(6) == 1;
        message = c.getString(7);
        deleteAfterUse = c.getInt(10) == 1;

        String alert = c.getString(8);
        skipTime = c.getLong(11);
        // A null or empty alert column falls back to the default alarm ringtone.
        if (alert != null && alert.length() != 0) {
            ringtone = Uri.parse(alert);
        }

        if (ringtone == null) {
            ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        }
    }

    public int id;
    public boolean enabled;
    public int hour;
    public int minutes;
    public int seconds;
    public Days days;
    public long alarmTime;
    public boolean vibrate;
    public String message;
    public boolean deleteAfterUse;
    public Uri ringtone;
    public boolean pending;
    public long skipTime;

    /**
     * Constructor to build new Alarm instance.
     */
    public Alarm() {
        // Initialize special values
        id = -1;
        enabled = true;
        // Initialize the fields that we expose to the caller.
        Calendar c = Calendar.getInstance();
        // hour, minutes and seconds take the current local time of day; alarmTime stays 0 and no
        // day bit is set.
        c.setTimeInMillis(System.currentTimeMillis());
        hour = c.get(Calendar.HOUR_OF_DAY);
        minutes = c.get(Calendar.MINUTE);
        seconds = c.get(Calendar.SECOND);
        vibrate = true;
        days = new Days(0);
        ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        message = "";
        deleteAfterUse = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared, so every new Alarm, which starts with id -1, equals every other new
        // one; hashCode returns id to stay consistent with this.
        return o instanceof Alarm && id == ((Alarm) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // Write order must match the reads in Alarm(Parcel) one for one; a field added here must
        // be read at the same position there.
        p.writeInt(id);
        p.writeInt(enabled ? 1 : 0);
        p.writeInt(hour);
        p.writeInt(minutes);
        p.writeInt(seconds);
        p.writeInt(days.toInt());
        p.writeLong(alarmTime);
        p.writeInt(vibrate ? 1 : 0);
        p.writeString(message);
        p.writeParcelable(ringtone, flags);
        p.writeInt(pending ? 1 : 0);
        p.writeInt(deleteAfterUse ? 1 : 0);
        p.writeLong(skipTime);
    }

    public Alarm(Parcel p) {
        // NOTE: This constructor must read the values from p in the exact same
        // order that writeToParcel writes them.
        id = p.readInt();
        enabled = p.readInt() == 1;
        hour = p.readInt();
        minutes = p.readInt();
        seconds = p.readInt();
        days = new Days(p.readInt());
        alarmTime = p.readLong();
        vibrate = p.readInt() == 1;
        message = p.readString();
        ringtone = p.readParcelable(null);
        pending = p.readInt() == 1;
        deleteAfterUse = p.readInt() == 1;
        skipTime = p.readLong();
    }
}
