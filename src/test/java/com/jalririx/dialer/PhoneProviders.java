package com.jalririx.dialer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's call-log and contacts providers for tests: rows the test puts in, answered for the
 * tables the dialer reads (calls, contacts, a contact's phones, phone lookup by number).
 */
public class PhoneProviders extends ContentProvider {
    public static final List<Map<String, Object>> calls = new ArrayList<>();
    public static final List<Map<String, Object>> contacts = new ArrayList<>();
    public static final List<Map<String, Object>> phones = new ArrayList<>();

    public static void install() {
        calls.clear();
        contacts.clear();
        phones.clear();
        Robolectric.setupContentProvider(PhoneProviders.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProviders.class, ContactsContract.AUTHORITY);
    }

    public static void addCall(String number, String name, long date, int type) {
        Map<String, Object> row = new HashMap<>();
        row.put(CallLog.Calls.NUMBER, number);
        row.put(CallLog.Calls.CACHED_NAME, name);
        row.put(CallLog.Calls.DATE, date);
        row.put(CallLog.Calls.TYPE, type);
        row.put(CallLog.Calls.PHONE_ACCOUNT_ID, "1");
        calls.add(0, row);
    }

    public static void addContact(int id, String name, String label, String number) {
        Map<String, Object> contact = new HashMap<>();
        contact.put(ContactsContract.Contacts._ID, id);
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        contact.put("phonebook_label", label);
        contacts.add(contact);
        Map<String, Object> phone = new HashMap<>();
        phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        phone.put(ContactsContract.PhoneLookup.DISPLAY_NAME, name);
        phone.put(ContactsContract.PhoneLookup._ID, id);
        phones.add(phone);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        List<Map<String, Object>> rows;
        if (path.startsWith("/calls")) {
            rows = calls;
        } else if (path.startsWith("/contacts")) {
            rows = contacts;
        } else if (path.startsWith("/data/phones")) {
            rows = new ArrayList<>();
            for (Map<String, Object> phone : phones) {
                if (selection.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                        + phone.get(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))) {
                    rows.add(phone);
                }
            }
        } else if (path.startsWith("/phone_lookup/")) {
            rows = new ArrayList<>();
            for (Map<String, Object> phone : phones) {
                if (uri.getLastPathSegment().equals(phone.get(ContactsContract.CommonDataKinds.Phone.NUMBER))) {
                    rows.add(phone);
                }
            }
        } else {
            return null;
        }
        String[] columns = projection;
        if (columns == null) {
            columns = rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
