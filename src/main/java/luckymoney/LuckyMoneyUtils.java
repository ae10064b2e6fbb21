/*
 * Reads and writes helper settings and statistics through one content provider, where each table
 * is addressed by appending a key to the base URI. The three boolean flags share queryEnable and
 * updateEnable, which use an "enable" column in the table named by the key. Statistics come from
 * the lmInfo table, either as one parsed LuckyMoneyInfo or as single raw columns through
 * queryInfo. Intent strings are matched by substring, and share intents get the current statistics
 * added as extras before being serialized again.
 */
package luckymoney;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;

import java.util.List;

import app.voice.assistant.AppRegistry;

import app.intent.IntentUtils2;

public class LuckyMoneyUtils {
    private static final String KEY_LM_ENABLE = "lmEnable";
    private static final String KEY_LM_FAST_OPEN = "lmFastOpen";
    private static final String KEY_LM_FLOAT = "lmFloat";
    private static final String KEY_LM_INFO = "lmInfo";
    private static final String TAG = "LuckyMoneyUtils";
    /**
     * Paths are built by plain string concatenation with a key, so this base must keep its
     * trailing slash for keys such as lmEnable to become separate path segments.
     */
    private static final Uri URI = Uri.parse("content://com.miui.luckymoney.provider/");

    /**
     * Holds one row of lmInfo, with the two numeric totals already parsed; fields stay null or 0
     * when the provider gives nothing.
     */
    public static class LuckyMoneyInfo {
        public long mCount;
        public long mMoney;
        public String maxGroup;
        public String maxPersonal;

        public LuckyMoneyInfo() {
        }

        @Override
        public String toString() {
            return "LuckyMoneyInfo{maxGroup='" + this.maxGroup + '\'' + ", maxPersonal='" + this.maxPersonal + '\'' + ", mMoney=" + this.mMoney + ", mCount=" + this.mCount + '}';
        }
    }

    /**
     * Only the first row is read, and a null cursor yields an empty info object rather than null.
     */
    public static LuckyMoneyInfo queryLuckyMoneyInfo() {
        Cursor cursor = AppRegistry.getAppContext().getContentResolver().query(Uri.parse(URI + KEY_LM_INFO), null, null, null, null);
        LuckyMoneyInfo infoMoney = new LuckyMoneyInfo();
        if (cursor == null) {
            return infoMoney;
        }
        if (cursor.moveToNext()) {
            infoMoney.maxGroup = cursor.getString(cursor.getColumnIndex("max_group"));
            infoMoney.maxPersonal = cursor.getString(cursor.getColumnIndex("max_person"));
            String strTotalMoney = cursor.getString(cursor.getColumnIndex("money_total"));
            // The totals are stored as strings; "1250" becomes 1250, while a non-numeric or null
            // value throws NumberFormatException here and leaves the field at 0.
            try {
                infoMoney.mMoney = Long.valueOf(strTotalMoney).longValue();
            } catch (NumberFormatException e) {
                LogUtils.logWarnWithThrowable(TAG, "parse total money error!", e);
            }
            String strNumTotal = cursor.getString(cursor.getColumnIndex("num_total"));
            try {
                infoMoney.mCount = Long.valueOf(strNumTotal).longValue();
            } catch (NumberFormatException e2) {
                LogUtils.logWarnWithThrowable(TAG, "parse total num error", e2);
            }
            LogUtils.logDebug(TAG, "getLuckyMoneyInfo = " + infoMoney);
        }
        cursor.close();
        return infoMoney;
    }

    public static boolean isEnable() {
        return queryEnable(KEY_LM_ENABLE);
    }

    public static boolean isFastOpen() {
        return queryEnable(KEY_LM_FAST_OPEN);
    }

    public static boolean isFloat() {
        return queryEnable(KEY_LM_FLOAT);
    }

    /**
     * Matches by substring, so a full intent URI containing one of these markers also counts; null
     * or empty input gives false.
     */
    public static boolean isLuckyMoneyAction(String str) {
        return !TextUtils.isEmpty(str) && (str.contains("miui.intent.action.HB_MAIN_ACTIVITY") || str.contains("miui.luckymoney.action.ACCESS_LM_SHARE") || str.contains("miui.intent.action.LUCKY_MORE_SETTING") || str.contains("api.miui.security.xiaomi.com/netassist/floworderunity/cdn/luckymoneyhelp"));
    }

    /**
     * Support means that at least one activity resolves the settings action; any exception from
     * the package query is logged and treated as unsupported.
     */
    public static boolean isSupportLuckyMoney() {
        PackageManager packageManager = AppRegistry.getAppContext().getPackageManager();
        Intent intent = new Intent("miui.intent.action.LUCKY_MORE_SETTING");
        boolean isSupport = false;
        try {
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (list != null && list.size() > 0) {
                isSupport = true;
            }
        } catch (Exception e) {
            LogUtils.logWarnWithThrowable(TAG, "isSupportLuckyMoney Exception:", e);
        }
        LogUtils.logDebug(TAG, "isSupportLuckyMoney " + isSupport);
        return isSupport;
    }

    /**
     * Other strings, including null, are returned unchanged, and a matching string costs one
     * provider query.
     */
    public static String appendLuckyMoneyExtras(String str) {
        if (str != null && str.contains("miui.luckymoney.action.ACCESS_LM_SHARE")) {
            Intent intent = IntentUtils2.parseIntent(str, null);
            LuckyMoneyInfo queryLuckyMoneyInfo = queryLuckyMoneyInfo();
            intent.putExtra("maxGroup", queryLuckyMoneyInfo.maxGroup);
            intent.putExtra("maxPersonal", queryLuckyMoneyInfo.maxPersonal);
            intent.putExtra("receivedValue", queryLuckyMoneyInfo.mMoney);
            // The parsed count is sent under the "warningTotal" key, not under a name ending in
            // count.
            intent.putExtra("warningTotal", queryLuckyMoneyInfo.mCount);
            // Flag 1 is Intent.URI_INTENT_SCHEME, so the result is serialized in the "intent:" URI
            // form.
            str = intent.toUri(1);
        }
        return str;
    }

    /**
     * The key names a table, not a column, and the value comes from its "enable" column.
     */
    public static boolean queryEnable(String str) {
        Cursor cursor = AppRegistry.getAppContext().getContentResolver().query(Uri.parse(URI + str), null, null, null, null);
        boolean isEnable = false;
        if (cursor == null) {
            LogUtils.logDebug(TAG, "queryEnable: " + str + " cursor: " + cursor + " isEnable: " + false);
            return false;
        }
        // If several rows exist, the last one decides; Boolean.valueOf is true only for "true" in
        // any case, so null, empty or other text gives false.
        while (cursor.moveToNext()) {
            isEnable = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("enable"))).booleanValue();
            LogUtils.logInfoMessage(TAG, "queryEnable table: " + str + " isEnable: " + isEnable);
        }
        cursor.close();
        return isEnable;
    }

    /**
     * Always reads lmInfo, where the argument is a column name; the result is "" when there is no
     * cursor or no row, and may be null if the column holds null.
     */
    public static String queryInfo(String str) {
        Cursor cursor = AppRegistry.getAppContext().getContentResolver().query(Uri.parse(URI + KEY_LM_INFO), null, null, null, null);
        String value = "";
        if (cursor == null) {
            LogUtils.logDebug(TAG, " queryInfo key: " + str + " cursor: " + cursor + " value: " + value);
            return value;
        }
        while (cursor.moveToNext()) {
            value = cursor.getString(cursor.getColumnIndex(str));
            LogUtils.logInfoMessage(TAG, "queryInfo key: " + str + " value: " + value);
        }
        cursor.close();
        return value;
    }

    public static String getMaxGroup() {
        return queryInfo("max_group");
    }

    public static String getMaxPerson() {
        return queryInfo("max_person");
    }

    public static String getMmMoneyTotal() {
        return queryInfo("mm_money_total");
    }

    public static String getMoneyTotal() {
        return queryInfo("money_total");
    }

    public static String getNumTotal() {
        return queryInfo("num_total");
    }

    public static String getQqMoneyTotal() {
        return queryInfo("qq_money_total");
    }

    public static boolean setEnable(boolean z) {
        return updateEnable(KEY_LM_ENABLE, z);
    }

    public static boolean setFastOpen(boolean z) {
        return updateEnable(KEY_LM_FAST_OPEN, z);
    }

    public static boolean setFloat(boolean z) {
        return updateEnable(KEY_LM_FLOAT, z);
    }

    /**
     * The boolean is written to the "enable" column of the table named by the key.
     */
    public static boolean updateEnable(String str, boolean z) {
        ContentResolver contentResolver = AppRegistry.getAppContext().getContentResolver();
        Uri parse = Uri.parse(URI + str);
        ContentValues contentValues = new ContentValues();
        contentValues.put("enable", Boolean.valueOf(z));
        boolean isSuccess = true;
        try {
            // Success only means that update did not throw; the returned row count is ignored, so
            // an update that changes zero rows still reports true.
            contentResolver.update(parse, contentValues, null, null);
        } catch (Exception e) {
            LogUtils.logWarn(TAG, "updateEnable Exception:" + e);
            isSuccess = false;
        }
        LogUtils.logDebug(TAG, " updateEnable: " + str + " enable: " + z + " isSuccess: " + isSuccess);
        return isSuccess;
    }
}
