/*
 * Writes a calendar event, its reminder and one extended property into the Android calendar
 * provider. insertEvent fills in status, attendee status, calendar id and time zone on the
 * caller's values and inserts the event. It then reads the new event id from the returned URI and
 * uses it to link a popup-alert reminder row and an "agenda_info" property that records needAlarm.
 * queryCalendarId chooses the target calendar by matching one of two account-type and display-name
 * pairs, and falls back to 1.
 */
package app.operation;

import android.Manifest;
import android.accounts.Account;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import app.common.AccountSession;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;

import java.util.TimeZone;

public class CalendarOperator {
    public Context context;

    /**
     * The static block below picks the provider authority for all three URIs by SDK level; these
     * initial values equal its newer-SDK branch.
     */
    public static String calendarsUri = "content://com.android.calendar/calendars";

    public static String eventsUri = "content://com.android.calendar/events";
    public static String remindersUri = "content://com.android.calendar/reminders";

    static {
        // Build.VERSION.SDK is a string, so it is parsed to an int before the comparison; levels 8
        // and up use the newer authority.
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            calendarsUri = "content://com.android.calendar/calendars";
            eventsUri = "content://com.android.calendar/events";
            remindersUri = "content://com.android.calendar/reminders";
        } else {
            calendarsUri = "content://calendar/calendars";
            eventsUri = "content://calendar/events";
            remindersUri = "content://calendar/reminders";
        }
    }

    public CalendarOperator(Context context) {
        this.context = context;
    }

    /**
     * The caller's values are changed in place; remindTime is stored as reminder minutes and
     * needAlarm only goes into the extended property.
     */
    public Uri insertEvent(ContentValues values, int remindTime, boolean needAlarm) {
        values.put(CalendarContract.Events.STATUS, 1);
        values.put(CalendarContract.Events.SELF_ATTENDEE_STATUS, 1);
        values.put(CalendarContract.Events.CALENDAR_ID, String.valueOf(queryCalendarId(context)));
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri insert = context.getContentResolver().insert(Uri.parse(eventsUri), values);
        // The provider returns the new row's URI, and its last path segment is the row id, e.g.
        // .../events/42 gives 42; the reminder and the property both point at this id.
        long eventId = Long.parseLong(insert.getLastPathSegment());
        ContentValues values2 = new ContentValues();
        values2.put(CalendarContract.Reminders.EVENT_ID, eventId);
        values2.put(CalendarContract.Reminders.MINUTES, remindTime);
        values2.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(Uri.parse(remindersUri), values2);

        String accountName;
        String accountType;
        // Extended properties are inserted as a sync adapter, which needs an account name and type
        // in the URI; the signed-in account is used when there is one, otherwise the local
        // account.
        if (AccountSession.isLoggedIn()) {
            Account account = AccountSession.getAccount();
            accountName = account.name;
            accountType = account.type;
        } else {
            accountName = "account_name_local";
            accountType = CalendarContract.ACCOUNT_TYPE_LOCAL;
        }
        Uri buildUri = CalendarContract.ExtendedProperties.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, Boolean.toString(true))
                .build();

        ContentValues contentValues = new ContentValues();
        contentValues.put(CalendarContract.ExtendedProperties.EVENT_ID, eventId);
        contentValues.put(CalendarContract.ExtendedProperties.NAME, "agenda_info");
        // The value is a small JSON text, e.g. needAlarm true gives {"need_alarm":true}.
        contentValues.put(CalendarContract.ExtendedProperties.VALUE, "{\"need_alarm\":" + needAlarm + "}");
        context.getContentResolver().insert(buildUri, contentValues);

        // Returns the event URI; the reminder and property insert results are not returned.
        return insert;
    }

    /**
     * Returns the _ID of the first matching calendar row, or 1 when a permission is missing, the
     * cursor is null or no row matches.
     */
    public static long queryCalendarId(Context context) {
        Cursor userCursor = null;
        long fCalId = 1;
        // The order matters: the first two arguments fill the first bracketed clause of the
        // selection and the last two fill the second.
        String[] whereArgs = {
                "com.xiaomi", "calendar_displayname_xiaomi",
                CalendarContract.ACCOUNT_TYPE_LOCAL, "calendar_displayname_local"
        };
        // Both READ_CALENDAR and WRITE_CALENDAR must be granted; the check uses the app context,
        // while the query uses the passed context.
        if (ContextCompat.checkSelfPermission(AppRegistry.getAppContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AppRegistry.getAppContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            userCursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID,
                            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME},
                    "(" + CalendarContract.Calendars.ACCOUNT_TYPE + "=? AND "
                            + CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + "=?) OR ("
                            + CalendarContract.Calendars.ACCOUNT_TYPE + "=? AND "
                            + CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + "=?)", whereArgs, null);
            if (null != userCursor) {
                try {
                    if (userCursor.moveToFirst()) {
                        // Column 0 is _ID because it comes first in the projection; with no sort
                        // order, if both clauses match, whichever row the provider returns first
                        // wins.
                        fCalId = userCursor.getInt(0);
                    } else {
                        LogUtils.logInfo("CalendarOperator", "cursor is empty");
                    }
                } finally {
                    // The cursor is closed in finally, so it is released even if reading the row
                    // throws.
                    userCursor.close();
                }
            } else {
                LogUtils.logInfo("CalendarOperator", "getContentResolver cursor is null");
            }
        } else {
            LogUtils.logInfo("CalendarOperator", "PackageManager.PERMISSION_DENIED");
        }
        return fCalId;
    }
}
