/*
 * Reads navigation and commuter-address state from the map app's content provider and listens for
 * its navigation-status broadcast. Each query scans the returned name/value rows for one row name,
 * closes the cursor in every case, and returns false on any failure. The broadcast path runs
 * separately: registerNavReceiver installs a NavReceiver that turns each status broadcast into an
 * onMapUIModeChanged call on the UCarMapManager listener. The context field serves both paths, and
 * lock guards navReceiver so it is registered at most once.
 */
package com.lorvalix.map.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvalix.map.UCarMapListener;
import com.lorvalix.map.UCarMapManager;

import com.jalririx.common.utils.LogUtils;

public class BaiduMapReader {

    /**
     * Provider table of name/value rows; isNavOn2 reads the row whose name is "navi_status".
     */
    public static final Uri naviStatusUri = Uri.parse("content://com.baidu.baidumaps.oemdata.OemContentProvider/navi_status");
    /**
     * Shared by both address checks, which query the same table for different row names.
     */
    public static final Uri commonAddrUri = Uri.parse("content://com.baidu.baidumaps.oemdata.OemContentProvider/common_addr");

    public Context context;
    /**
     * Held by register and unregister so that checking and changing navReceiver happen as one step
     * across threads.
     */
    public final Object lock = new Object();
    /**
     * Non-null exactly while a receiver is registered, which the register and unregister guards
     * rely on.
     */
    public BroadcastReceiver navReceiver; // 导航模式广播

    public BaiduMapReader(Context context) {
        this.context = context;
    }

    /**
     * Static accessor that lets NavReceiver reach the outer instance's context through
     * BaiduMapReader.this.
     */
    public static Context getContext(BaiduMapReader reader) {
        return reader.context;
    }

    /**
     * Index 0 holds the home result and index 1 the company result, each from its own provider
     * query, so the two values can come from different moments.
     */
    public boolean[] getStatusArray() {
        boolean[] ret = new boolean[2];
        ret[0] = hasHomeAddress2();
        ret[1] = hasCompanyAddress2();
        return ret;
    }

    /**
     * 是否已设置公司地址
     *
     * @return true: 已设置公司地址
     */
    public final boolean hasCompanyAddress2() {
        // Stays false when the cursor is null, no row is named company_set_status, or the query
        // throws. The loop checks every row, so if several rows match, the last one wins.
        boolean ret = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(commonAddrUri,
                new String[]{"company_set_status"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    if (TextUtils.equals(columnName, "company_set_status")) {
                        String value = cursor.getString(cursor.getColumnIndex("value"));
                        // parseBoolean gives true only for "true" in any case, so "TRUE" yields
                        // true while "1" or a null value yields false.
                        ret = Boolean.parseBoolean(value);
                    }
                }
            } else {
                LogUtils.debug("BaiduMapReader", "hasCompanyAddress cursor == null");
            }
        } catch (Exception e) {
            LogUtils.error("BaiduMapReader", "hasCompanyAddress", e);
        } finally {
            // Closing in finally releases the cursor after an exception too; a failure while
            // closing is swallowed so it cannot replace the result.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignore) {
                }
            }
        }

        LogUtils.debug("BaiduMapReader", "hasCompanyAddress() ==> " + ret);
        return ret;
    }


    /**
     * 是否已设置家庭地址
     *
     * @return true: 已设置家庭地址
     */
    public final boolean hasHomeAddress2() {
        // Same scan as the company check, matching the home_set_status row; any failure leaves
        // false.
        boolean ret = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(commonAddrUri,
                new String[]{"home_set_status"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    if (TextUtils.equals(columnName, "home_set_status")) {
                        String value = cursor.getString(cursor.getColumnIndex("value"));
                        ret = Boolean.parseBoolean(value);
                    }
                }
            } else {
                LogUtils.debug("BaiduMapReader", "hasHomeAddress cursor == null");
            }
        } catch (Exception e) {
            LogUtils.error("BaiduMapReader", "hasHomeAddress", e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignore) {
                }
            }
        }

        LogUtils.debug("BaiduMapReader", "hasHomeAddress() ==> " + ret);
        return ret;
    }


    /**
     * Baidu地图是否正在导航
     *
     * @return true: 导航中
     */
    public boolean isNavOn2() {
        boolean ret = false;
        Cursor cursor = null;
        try {
            // A null projection requests every column, so the name and value columns read below
            // are present.
            cursor = context.getContentResolver().query(naviStatusUri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    if (TextUtils.equals(columnName, "navi_status")) {
                        String value = cursor.getString(cursor.getColumnIndex("value"));
                        // Only the exact string "1" counts as navigating; "0", "true" or null give
                        // false.
                        ret = TextUtils.equals(value, String.valueOf(1));
                        LogUtils.info("BaiduMapReader", "value = " + value);
                    }
                }
            } else {
                LogUtils.debug("BaiduMapReader", "cursor == null");
            }
        } catch (Exception e) {
            LogUtils.error("BaiduMapReader", "isNavOn", e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignore) {
                }
            }
        }

        LogUtils.debug("BaiduMapReader", "isNavOn() ==> " + ret);
        return ret;
    }


    public void registerNavReceiver() {
        synchronized (lock) {
            // Skips a second registration, which would otherwise leave an earlier receiver
            // registered with nothing referring to it.
            if (navReceiver == null) {
                LogUtils.debug("BaiduMapReader", "register");
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.baidu.BaiduMap.NAVI_STATUS_CHANCE");
                navReceiver = new NavReceiver();
                // The exported flag lets broadcasts sent from another app's process reach this
                // receiver.
                context.registerReceiver(navReceiver, filter, Context.RECEIVER_EXPORTED);
            }
        }
    }

    public void unregisterNavReceiver() {
        synchronized (lock) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so this call runs only after a successful register. Clearing the field
            // then allows registering again.
            if (navReceiver != null) {
                LogUtils.debug("BaiduMapReader", "unregister");
                context.unregisterReceiver(navReceiver);
                navReceiver = null;
            }
        }
    }

    /**
     * Declared as an inner class, so each instance is tied to the reader that created it and can
     * read its context.
     */
    public class NavReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            LogUtils.debug("BaiduMapReader", "onReceive");
            String action = intent.getAction();
            if (TextUtils.equals("com.baidu.BaiduMap.NAVI_STATUS_CHANCE", action)) {
                // Defaults to -1 when the extra is missing, so a broadcast without it reports
                // navigation off.
                int status = intent.getIntExtra("naviStatus", -1);
                LogUtils.debug("BaiduMapReader", "onReceive: status=" + status);
                UCarMapListener listener = UCarMapManager.getInstance(getContext(BaiduMapReader.this)).getListener();
                if (listener != null) {
                    // The broadcast carries no navigation or end type, so -1 is passed for both,
                    // as notifyNavStatusChanged in the service stub does when its bundle is null.
                    listener.onMapUIModeChanged("com.baidu.BaiduMap", status == 1, -1, -1);
                }
            }
        }
    }
}
