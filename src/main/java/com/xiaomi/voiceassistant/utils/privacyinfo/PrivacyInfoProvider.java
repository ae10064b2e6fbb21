/*
 * Exposes the app's privacy switches to other processes through a read-only content provider, and
 * offers a client-side reader for them. onCreate initializes the SDKs and maps eight key paths
 * under one authority to codes 1 to 8. query turns the matched code back into its key, reads
 * PrivacySwitches, and returns a one-row cursor with the name and a 0/1 status.
 * isPrivacySwitchOpen builds the URI for a key, queries it through the content resolver and reads
 * that row.
 */
package com.xiaomi.voiceassistant.utils.privacyinfo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;

import app.voice.assistant.AppInitializer;
import app.voice.assistant.AppRegistry;
import privacy.PrivacySwitches;

public class PrivacyInfoProvider extends ContentProvider {
    /**
     * Built in onCreate; query depends on it being set.
     */
    public UriMatcher uriMatcher;

    public static Uri buildPrivacyUri(String privacyKey) {
        // The authority must match the one registered in onCreate, and the key becomes the single
        // path segment.
        String uriStr = "content://" + "com.miui.voiceassist.privacyinfo" + "/" + privacyKey;
        return Uri.parse(uriStr);
    }

    /**
     * 判断隐私开关是否打开
     * */
    public static boolean isPrivacySwitchOpen(String privacyKey) {
        Uri uri = buildPrivacyUri(privacyKey);
        // Defaults to open: a null cursor, an empty cursor or any exception leaves the result
        // true.
        boolean isOpen = true;
        try {
            Cursor query = AppRegistry.getAppContext().getContentResolver()
                    .query(uri, null, null, null, null);
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        // A missing column gives index -1, the read then throws, and the outer
                        // catch keeps the result true.
                        String name = query.getString(query.getColumnIndex(PrivacyStatusCursor.COLUMNS[0]));
                        isOpen = query.getInt(query.getColumnIndex(PrivacyStatusCursor.COLUMNS[1])) == 1;
                        LogUtils.d("PrivacyInfoProvider", "isPrivacySwitchOpen name:" + name + " status:" + isOpen);
                    }
                } finally {
                    // Closes the cursor even when reading a column throws.
                    query.close();
                }
            }
        } catch (Exception e) {
            LogUtils.d("PrivacyInfoProvider", "isPrivacySwitchOpen exception:" + e.getLocalizedMessage());
        }
        return isOpen;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Writes are not supported; zero rows are reported.
        return 0;
    }

    @Override
    public @Nullable
    String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public @Nullable
    Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Nothing is stored, so no row URI is returned.
        return null;
    }

    @Override
    public boolean onCreate() {
        // A provider is created before Application.onCreate, and another app's query may be the
        // first thing in the process: set up MMKV and the SDK context that PreferenceHelper reads
        // the switches through, as the launcher's start-up does.
        AppInitializer.getInstance().initSdks(getContext());
        // The numeric codes only need to match the cases in query; the registration order has no
        // effect.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.miui.voiceassist.privacyinfo", "key_smart_travel", 7);
        uriMatcher.addURI("com.miui.voiceassist.privacyinfo","key_personalize", 1);
        uriMatcher.addURI("com.miui.voiceassist.privacyinfo","key_simulation", 2);
        uriMatcher.addURI("com.miui.voiceassist.privacyinfo","key_contact", 3);
        uriMatcher.addURI("com.miui.voiceassist.privacyinfo","key_voice_wakeup", 4);
        uriMatcher.addURI("com.miui.voiceassist.privacyinfo","key_predict_address", 5);
        uriMatcher.addURI("com.miui.voiceassist.privacyinfo","key_aec", 6);
        uriMatcher.addURI("com.miui.voiceassist.privacyinfo","key_calendar_info", 8);
        return true;
    }

    @Override
    public @Nullable Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                                  @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // An unmatched URI yields a row with an empty name and status 1. For example, a path of
        // "unknown" returns ("", 1).
        boolean isOpen = true;
        String privacyKey = "";
        switch (uriMatcher.match(uri)) {
            case 1:
                privacyKey = "key_personalize";
                isOpen = PrivacySwitches.isOpen("key_personalize");
                break;
            case 2:
                privacyKey = "key_simulation";
                isOpen = PrivacySwitches.isOpen("key_simulation");
                break;
            case 3:
                privacyKey = "key_contact";
                isOpen = PrivacySwitches.isOpen("key_contact");
                break;
            case 4:
                privacyKey = "key_voice_wakeup";
                isOpen = PrivacySwitches.isOpen("key_voice_wakeup");
                break;
            case 5:
                privacyKey = "key_predict_address";
                isOpen = PrivacySwitches.isOpen("key_predict_address");
                break;
            case 6:
                privacyKey = "key_aec";
                isOpen = PrivacySwitches.isOpen("key_aec");
                break;
            case 7:
                privacyKey = "key_smart_travel";
                isOpen = PrivacySwitches.isOpen("key_smart_travel");
                break;
            case 8:
                privacyKey = "key_calendar_info";
                isOpen = PrivacySwitches.isOpen("key_calendar_info");
                break;
            default:
                break;
        }
        // A fresh cursor is returned on each call, and the caller is responsible for closing it.
        return new PrivacyStatusCursor(privacyKey, isOpen);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        // Switch values cannot be changed through this provider.
        return 0;
    }

    public static class PrivacyStatusCursor extends MatrixCursor {

        /**
         * The column order is relied on by isPrivacySwitchOpen through COLUMNS[0] and COLUMNS[1].
         */
        public static final String[] COLUMNS = { "name", "status"};

        public PrivacyStatusCursor(String key, boolean isOpen) {
            // Holds exactly one row: the key as the name, and status 1 when open or 0 when closed.
            // The reader treats only 1 as open.
            super(COLUMNS, 1);
            // 特性：name即key值
            addRow(new Object[]{key, isOpen ? 1 : 0});
        }
    }
}
