/*
 * ContentProvider exposing one SQLite table of device records, opened through DatabaseHelper.
 * onCreate registers a single URI under code 1. query and update run against the table only for
 * that URI and throw IllegalArgumentException for any other. getType and insert return null and
 * delete returns 0 without touching the database.
 */
package com.jalririx.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import carlink.db.DatabaseHelper;

public class CarlinkInfoDBProvider extends ContentProvider {
    public DatabaseHelper dbHelper;
    public UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        this.dbHelper = new DatabaseHelper(getContext());
        // -1 is UriMatcher.NO_MATCH, the code returned for any unregistered URI. The one
        // registered authority and path returns 1, which query and update check for.
        this.uriMatcher = new UriMatcher(-1);
        this.uriMatcher.addURI("com.miui.carlink.device_list", "table_carlink_device_info", 1);
        return true;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The database is opened before the URI is checked, so an unknown URI still opens it
        // before the exception is thrown.
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getReadableDatabase();
        if (this.uriMatcher.match(uri) == 1) {
            return sqLiteDatabase.query("table_carlink_device_info",
                    projection,
                    selection,
                    selectionArgs,
                    null, null,
                    sortOrder);
        }
        throw new IllegalArgumentException("unknown uri: " + uri.toString());
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();
        if (this.uriMatcher.match(uri) == 1) {
            int result = sqLiteDatabase.update("table_carlink_device_info", contentValues, selection, selectionArgs);
            // Observers of this URI are notified after every matched update, even when zero rows
            // changed; the null argument means no observer is left out.
            getContext().getContentResolver().notifyChange(uri, null);
            return result;
        }
        throw new IllegalArgumentException("unknown uri: " + uri.toString());
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
