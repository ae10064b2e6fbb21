/*
 * Keeps one process-wide copy of the call log and of the contacts that have phone numbers. Both
 * are loaded on worker threads and handed to registered listeners on the main thread. initCallLog
 * and initContacts each start one background query and register a content observer. Each finished
 * query, and the copies posted every 50 entries during it, reaches the main-looper handler as a
 * message; its what code picks the field to replace and the listener callback to fire. Reloads
 * triggered by an observer use the same query methods and message path with their own codes.
 * release undoes the registrations, clears the data and drops the shared instance.
 */
package com.jalririx.dialer;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.state.MediaInfo;

import app.ui2.SimCardDialogHelper;

import appinfo.AppInfo;

public final class CallContactCache {
    /**
     * Shared instance, created lazily by getInstance and set back to null by release.
     */
    public static CallContactCache instance;

    /**
     * Callbacks the handler calls on the main thread; addListener and removeListener lock on
     * DataListener.class while changing this list.
     */
    public final List<DataListener> listeners = new ArrayList<>();

    public void removeListener(DataListener listener) {
        synchronized (DataListener.class) {
            listeners.remove(listener);
        }
    }

    /**
     * The Loaded methods get the result of the first full query, the Updated methods get the
     * partial copies posted every 50 entries during a query, and the Changed methods get a full
     * reload that runs after the provider reports a change.
     */
    public interface DataListener {
        void onContactsLoaded(ArrayList<AppInfo> contacts);

        void onCallLogLoaded(ArrayList<MediaInfo> callLogs);

        void onContactsUpdated(ArrayList<AppInfo> contacts);

        void onCallLogUpdated(ArrayList<MediaInfo> callLogs);

        void onContactsChanged(ArrayList<AppInfo> contacts);

        void onCallLogChanged(ArrayList<MediaInfo> callLogs);
    }

    /**
     * Latest lists as seen by the main thread; the handler replaces them with the list carried by
     * each message and never merges into them.
     */
    public List<MediaInfo> callLogEntries = Collections.synchronizedList(new ArrayList<>());
    public List<AppInfo> contacts = Collections.synchronizedList(new ArrayList<>());

    public ContentObserver callLogObserver;
    public ContentObserver contactObserver;
    //记录最后一次通话记录和联系人变化时间
    public long lastCallLogChange = 0;
    public long lastContactChange = 0;
    //记录是否已加载通话记录和联系人数据
    public boolean callLogLoaded = Boolean.FALSE;
    public boolean contactsLoaded = Boolean.FALSE;

    /**
     * Only stored and returned by setKeyword and getKeyword in this class.
     */
    public String keyword;

    /**
     * Projection for queryCallLog, which looks up column positions by name, so the order here does
     * not matter.
     */
    public static final String[] callLogColumns = {
            CallLog.Calls.CACHED_NAME,
            CallLog.Calls.NUMBER,
            CallLog.Calls.DATE,
            CallLog.Calls.DURATION,
            CallLog.Calls.TYPE,
            CallLog.Calls.PHONE_ACCOUNT_ID,
            CallLog.Calls.GEOCODED_LOCATION
    };

    /**
     * Bound to the main looper, so every listener callback runs on the main thread. Each case
     * stores msg.obj as the current list before notifying, so a listener that calls
     * getCallLogEntries or getContacts sees the same list it was handed. Codes: 1 and 3 are first
     * loads, 5 and 6 are batches, 2 and 4 are reloads after a change.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1: // 通话记录首次加载完成
                    callLogEntries = (ArrayList<MediaInfo>) msg.obj;
                    LogUtils.d("DialerInitHelper",
                            "MSG_CALL_LOG_LOADED: " + callLogEntries.size());
                    for (DataListener listener : listeners) {
                        listener.onCallLogLoaded((ArrayList<MediaInfo>) msg.obj);
                    }
                    break;
                case 3: // 联系人首次加载完成
                    contacts = (ArrayList<AppInfo>) msg.obj;
                    for (DataListener listener : listeners) {
                        listener.onContactsLoaded((ArrayList<AppInfo>) msg.obj);
                    }
                    break;
                case 5: // 通话记录分批更新
                    callLogEntries = (ArrayList<MediaInfo>) msg.obj;
                    LogUtils.d("DialerInitHelper",
                            "MSG_CALL_LOG_UPDATED_INTERVAL: " + callLogEntries.size());
                    for (DataListener listener : listeners) {
                        listener.onCallLogUpdated((ArrayList<MediaInfo>) msg.obj);
                    }
                    break;
                case 6: // 联系人分批更新
                    contacts = (ArrayList<AppInfo>) msg.obj;
                    for (DataListener listener : listeners) {
                        listener.onContactsUpdated((ArrayList<AppInfo>) msg.obj);
                    }
                    break;
                case 2: // 通话记录数据库变化后重新加载
                    callLogEntries = (ArrayList<MediaInfo>) msg.obj;
                    for (DataListener listener : listeners) {
                        listener.onCallLogChanged((ArrayList<MediaInfo>) msg.obj);
                    }
                    break;
                case 4: // 联系人数据库变化后重新加载
                    contacts = (ArrayList<AppInfo>) msg.obj;
                    for (DataListener listener : listeners) {
                        listener.onContactsChanged((ArrayList<AppInfo>) msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    // 供观察者及重载任务访问
    public static ArrayList<MediaInfo> loadCallLogs(CallContactCache cache, Context context) {
        return cache.queryCallLog(context);
    }

    public static Handler readHandler(CallContactCache cache) {
        return cache.handler;
    }

    public static ArrayList<AppInfo> loadContacts(CallContactCache cache, Context context) {
        return cache.queryContacts(context);
    }

    public static long readLastCallLogChange(CallContactCache cache) {
        return cache.lastCallLogChange;
    }

    public static long assignLastCallLogChange(CallContactCache cache, long time) {
        cache.lastCallLogChange = time;
        return time;
    }

    public static long readLastContactChange(CallContactCache cache) {
        return cache.lastContactChange;
    }

    public static long assignLastContactChange(CallContactCache cache, long time) {
        cache.lastContactChange = time;
        return time;
    }


    /**
     * Double-checked creation: the second null check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static CallContactCache getInstance() {
        if (instance == null) {
            synchronized (CallContactCache.class) {
                if (instance == null) {
                    instance = new CallContactCache();
                }
            }
        }
        return instance;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<MediaInfo> getCallLogEntries() {
        return callLogEntries;
    }

    public List<AppInfo> getContacts() {
        return contacts;
    }

    public static final String[] contactColumns = new String[]{
            ContactsContract.Contacts.DISPLAY_NAME,            // 0
            ContactsContract.RawContacts.SORT_KEY_PRIMARY,    // 1
            ContactsContract.Contacts._ID,                    // 2
            ContactsContract.Contacts.PHOTO_ID,               // 3
            ContactsContract.Contacts.HAS_PHONE_NUMBER,       // 4
            ContactsContract.Contacts.LOOKUP_KEY,             // 5
            "phonebook_label"                                 // 6
    };

    /**
     * Returns one (type label, number) pair per phone row of the contact, in provider order; the
     * label is the standard label for the row's TYPE. An empty list means the contact has no phone
     * rows.
     */
    @WorkerThread
    public final ArrayList<Pair<String, String>> queryPhoneNumbers(Context context, int contactId) {
        final ArrayList<Pair<String, String>> phones = new ArrayList<>();
        // contactId is an int, so the selection is plain text such as contact_id=42 and needs no
        // arguments.
        final Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                null, null);
        // Column positions are looked up once and reused for every row.
        int phoneCol = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        int typeCol = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
        try {
            while (cursor.moveToNext()) {
                // 电话号码及号码类型
                final String number = cursor.getString(phoneCol);
                final int type = cursor.getInt(typeCol);
                final CharSequence label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                        context.getResources(), type, null);
                phones.add(new Pair<>(label.toString(), number));
            }
        } finally {
            cursor.close();
        }
        return phones;
    }

    /**
     * 初始化通话记录
     *
     * @param context 上下文
     */
    public void initCallLog(Context context) {
        // The flag is set as soon as the load is submitted, not when it finishes, so a second call
        // while the query runs neither starts another load nor registers a second observer.
        if (!callLogLoaded) {
            asyncLoadCallLog(context);
            registerCallLogObserver(context);
            callLogLoaded = true;
        }
    }

    public final void registerCallLogObserver(Context context) {
        // With a null handler, ContentObserver calls onChange directly on the thread that delivers
        // the notification instead of posting it.
        callLogObserver = new CallLogObserver(this, null, context);
        // Passing true means changes to any URI under the call log URI also trigger the observer.
        context.getContentResolver().registerContentObserver(
                CallLog.Calls.CONTENT_URI,
                true,
                callLogObserver);
    }

    public void initContacts(Context context) {
        // Same guard as initCallLog: one load and one observer until release resets the flag.
        if (!contactsLoaded) {
            asyncLoadContacts(context);
            registerContactObserver(context);
            contactsLoaded = true;
        }
    }

    public final void registerContactObserver(Context context) {
        contactObserver = new ContactObserver(this, null, context);
        context.getContentResolver().registerContentObserver(
                ContactsContract.Contacts.CONTENT_URI,
                true,
                contactObserver);
    }

    /**
     * 释放相关监听，回收静态实例
     *
     * @param context 上下文
     */
    public void release(Context context) {
        // Removes messages still queued, so results waiting in the queue are not delivered to
        // listeners after release.
        handler.removeCallbacksAndMessages(null);
        if (callLogObserver != null) {
            context.getContentResolver().unregisterContentObserver(callLogObserver);
        }
        if (contactObserver != null) {
            context.getContentResolver().unregisterContentObserver(contactObserver);
        }
        // Resetting the flags lets the init methods run again on this object, and clearing
        // instance makes the next getInstance build a new cache.
        contacts.clear();
        callLogEntries.clear();
        callLogLoaded = false;
        contactsLoaded = false;
        instance = null;
    }

    /**
     * Runs the full query off the main thread and posts the result as code 1; batch copies with
     * code 5 from inside queryCallLog reach the handler before it.
     */
    public final void asyncLoadCallLog(final Context context) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = queryCallLog(context);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Same as asyncLoadCallLog for contacts: the final result is code 3, and batch copies with
     * code 6 arrive before it.
     */
    public final void asyncLoadContacts(final Context context) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = queryContacts(context);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Removes every 省 or 市 character wherever it appears, not only at the end, then trims; for
     * example 广东省深圳市 becomes 广东深圳.
     */
    public static String stripRegionSuffix(String input) {
        Pattern pattern = Pattern.compile("[省市]");
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll("").trim();
    }

    /**
     * 查询通话记录，同一号码只保留一条并累计次数
     *
     * @param context 上下文
     * @return 通话列表
     */
    @WorkerThread
    public final ArrayList<MediaInfo> queryCallLog(Context context) {
        // This local list shadows the field; the field changes only when the handler receives the
        // returned list.
        ArrayList<MediaInfo> callLogEntries = new ArrayList<>();
        // 没有读取通话记录权限时返回空列表
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils.d("DialerInitHelper", "permission denied: READ_CALL_LOG");
            return callLogEntries;
        }
        Uri callUri = CallLog.Calls.CONTENT_URI;
        // DATE DESC puts the newest calls first, so the first row kept for each number is its most
        // recent call.
        Cursor cursor = context.getContentResolver().query(
                callUri,
                callLogColumns,
                null, null,
                CallLog.Calls.DATE + " DESC");

        final int numberIdx = cursor.getColumnIndex(CallLog.Calls.NUMBER);
        final int nameIdx = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        final int callDateIdx = cursor.getColumnIndex(CallLog.Calls.DATE);
        final int callTypeIdx = cursor.getColumnIndex(CallLog.Calls.TYPE);
        final int simCardIdx = cursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID);
        // An empty call log closes the cursor here and returns an empty list; the try block below
        // only covers results with at least one row.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return callLogEntries;
        }
        try {
            // LinkedHashMap keeps numbers in first-seen order, which is newest first. It is keyed
            // on the raw number string, so two spellings of one number give separate entries.
            Map<String, MediaInfo> uniqueCallLogs = new LinkedHashMap<>();
            do {
                final String phoneNumber = cursor.getString(numberIdx);
                final String callerName = cursor.getString(nameIdx);
                final long callDate = cursor.getLong(callDateIdx);
                // A new formatter is made for each row; it uses the default locale and time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");
                final String dateText = simpleDateFormat.format(new Date(callDate));
                final int callType = cursor.getInt(callTypeIdx);
                final String localArea = SimCardDialogHelper.getPhoneLocation(context, phoneNumber);
                //sim卡id
                final String mSimCardIdx = cursor.getString(simCardIdx);
                // A null location becomes empty text, so the title starts with a space followed
                // by the operator.
                String displayArea = (localArea != null)
                        ? stripRegionSuffix(localArea)
                        : "";
                // The title is the cleaned location, a space, then the operator name.
                final String phoneLocation = displayArea + " " + SimCardDialogHelper.getPhoneOperator(
                        context, phoneNumber);
                // Field mapping: packageName is the number, title the location and operator,
                // subtitle the date text, progress the call type, desc the cached name, iconUrl
                // the phone account id, and duration the call count.
                MediaInfo data = new MediaInfo();
                data.setPackageName(phoneNumber);
                data.setTitle(phoneLocation);
                data.setSubtitle(dateText);
                data.setProgress(callType);
                data.setDesc(callerName);
                data.setIconUrl(mSimCardIdx);
                data.setDuration(1);
                // Only the newest row for a number keeps its name, date, type and SIM; older rows
                // only raise the count. Example: rows A, B, A give A with count 2 and the newest
                // date, then B with count 1, in that order.
                if (!uniqueCallLogs.containsKey(phoneNumber)) {
                    uniqueCallLogs.put(phoneNumber, data);
                } else {
                    MediaInfo entry = uniqueCallLogs.get(phoneNumber);
                    if (entry != null) {
                        entry.setDuration(entry.getDuration() + 1);
                    }
                }
                // 号码数达到50的倍数时推送一次
                if (uniqueCallLogs.get(phoneNumber) == data && uniqueCallLogs.size() % 50 == 0) {
                    Message msg = Message.obtain();
                    msg.what = 5;
                    // The list is copied, but its MediaInfo objects are shared with this worker,
                    // so counts in a batch already delivered can still rise.
                    msg.obj = new ArrayList<>(uniqueCallLogs.values());
                    handler.sendMessage(msg);
                }
            } while (cursor.moveToNext());
            callLogEntries.addAll(uniqueCallLogs.values());
        } finally {
            cursor.close();
        }
        return callLogEntries;
    }

    /**
     * Builds one AppInfo per contact that has at least one phone row, in sort-key order. This runs
     * one phone query, plus photo lookups, for each contact.
     */
    @WorkerThread
    public final ArrayList<AppInfo> queryContacts(Context context) {
        final ArrayList<AppInfo> contacts = new ArrayList<>();
        final Uri peopleUri = ContactsContract.Contacts.CONTENT_URI;
        final Cursor cursor = context.getContentResolver().query(
                peopleUri, contactColumns, null, null,
                ContactsContract.RawContacts.SORT_KEY_PRIMARY);

        final int idx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
        final int name_index = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        final int phonebook_label_index =
                cursor.getColumnIndex("phonebook_label");
        try {
            int count = 0;
            while (cursor.moveToNext()) {
                final int contactId = cursor.getInt(idx);
                final String displayName = cursor.getString(name_index);
                final String phonebook_label = cursor.getString(phonebook_label_index);
                final ArrayList<Pair<String, String>> phoneNumbers = queryPhoneNumbers(
                        context, contactId);
                // Contacts with no phone rows are skipped and do not count toward the batch of 50.
                if (phoneNumbers != null && phoneNumbers.size() > 0) {
                    // Tries the contact's own photo first; if there is none, each normalized
                    // number is tried in turn.
                    Bitmap icon = SimCardDialogHelper.loadContactPhoto(
                            context.getContentResolver(),
                            contactId);

                    if (icon == null) {
                        for (Pair<String, String> pair : phoneNumbers) {
                            // Checked at the top of each pass, so the loop stops after the first
                            // number that yields a photo.
                            if (icon != null) {
                                break;
                            }
                            String phoneNumber =
                                    SimCardDialogHelper.normalizeNumber(pair.second);
                            icon = SimCardDialogHelper.getContactPhotoByNumber(
                                    context.getContentResolver(),
                                    phoneNumber);
                        }
                    }
                    AppInfo contact = new AppInfo();
                    contact.setPairs(phoneNumbers);
                    contact.setName(displayName);
                    // The title holds the provider's phonebook_label value for the contact.
                    contact.setTitle(phonebook_label);
                    if (icon != null) {
                        contact.setIcon(icon);
                    }
                    contacts.add(contact);
                    count++;
                    // Every 50 contacts that have a phone number, a copy of the growing list is
                    // posted as a batch update (what 6), so the main thread never sees the list
                    // this worker is still adding to.
                    if (count % 50 == 0) {
                        Message msg = Message.obtain();
                        msg.what = 6;
                        msg.obj = new ArrayList<>(contacts);
                        handler.sendMessage(msg);
                    }
                }
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    /**
     * Takes the same lock as removeListener.
     */
    public void addListener(DataListener listener) {
        synchronized (DataListener.class) {
            listeners.add(listener);
        }
    }

    public String getKeyword() {
        return keyword;
    }
}
