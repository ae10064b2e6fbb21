/*
 * Reads and toggles a feature's settings through a content provider whose URIs are one shared
 * prefix plus a path. Three switch paths each hold an "enable" column, and the info path holds
 * limits and totals. The query helpers walk every returned row and keep the last one, while the
 * update helper reports failure only when the resolver throws. isSupportLuckyMoney checks for a
 * resolvable activity and isLuckyMoneyAction matches substrings. appendLuckyMoneyExtras rewrites a
 * share intent URI with values read through getLuckyMoneyInfo. Provider and package calls all take
 * their context from AppContext.
 */
package luckymoney.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import media.music.AppContext;

import com.jalririx.common.utils.LogUtils;

import app.assistant.context.IntentUtils;

import java.util.List;

/**
 * 抢红包Utils
 */
public class LuckyMoneyUtils {
    private static final String TAG = "LuckyMoneyUtils";

    // 抢红包uri前缀
    private static final String LUCKY_MONEY_URI_PREFIX = "content://com.miui.luckymoney.provider/";

    // 抢红包信息uri后缀
    private static final String LM_INFO_URI_SUFFIX = "lmInfo";

    // 抢红包使能
    private static final String ACTION_LM_ENABLE = "lmEnable";

    // 抢红包极速拆开使能
    private static final String ACTION_LM_FAST_OPEN = "lmFastOpen";

    // 抢红包悬浮使能
    private static final String ACTION_LM_FLOAT = "lmFloat";

    // 抢红包外链action内容
    private static final String ACTION_LUCKY_MONEY_HOME
            = "miui.intent.action.HB_MAIN_ACTIVITY";

    /**
     * 抢红包群红包上限字段
     */
    private static final String PACK_MAX_GROUP = "max_group";
    
    /**
     * 抢红包个人红包上限字段
     */
    private static final String PACK_MAX_PERSON = "max_person";
    
    /**
     * 抢红包微信总金额字段
     */
    private static final String PACK_WX_MONEY = "mm_money_total";
    
    /**
     * 抢红包总金额字段
     */
    private static final String PACK_MONEY_TOTAL = "money_total";

    /**
     * 抢红包QQ总金额字段
     */
    private static final String PACK_QQ_MONEY = "qq_money_total";
    
    /**
     * 抢红包个数
     */
    private static final String PACK_NUM_TOTAL = "num_total";
    /**
     * Share action: isLuckyMoneyAction accepts any string containing it, and
     * appendLuckyMoneyExtras rewrites only URIs that contain it.
     */
    private static final String ACCESS_LUCKY_MONEY_SHARE
            = "miui.luckymoney.action.ACCESS_LM_SHARE";

    /**
     * Settings action probed by isSupportLuckyMoney; isLuckyMoneyAction matches the same text as a
     * literal.
     */
    private static final String LUCKY_MONEY_SETTINGS_ACTION = "miui.intent.action.LUCKY_MORE_SETTING";

    /**
     * 是否支持抢红包
     *
     * @return true 支持，反之不支持
     */
    public static boolean isSupportLuckyMoney() {
        // Support means at least one activity resolves for the settings action; a null or empty
        // list, or any exception from the package manager, gives false.
        PackageManager pm = AppContext.getContext().getPackageManager();
        Intent intent = new Intent(LUCKY_MONEY_SETTINGS_ACTION);

        boolean isSupportLuckyMoney = false;
        try {
            // With flags 0, matching activities are counted even without the default category.
            List<ResolveInfo> data = pm.queryIntentActivities(intent, 0);
            if (data != null && data.size() > 0) {
                isSupportLuckyMoney = true;
            }
        }catch (Exception e) {
            LogUtils.logWarningWithThrowable(TAG, "isSupportLuckyMoney Exception:", e);
        }
        LogUtils.logDebug(TAG, "isSupportLuckyMoney " + isSupportLuckyMoney);

        return isSupportLuckyMoney;
    }

    /**
     * 抢红包外链Action check
     *
     * @param action 待检测的Action
     * @return true 匹配，反之不匹配
     */
    public static boolean isLuckyMoneyAction(String action) {
        // Null or empty input is never a match, which also keeps the contains calls below from
        // running on null.
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // Substring tests rather than equality, so an action embedded in a longer string such as a
        // full intent URI still matches; the last operand joins two literals into one path
        // fragment.
        if (action.contains(ACTION_LUCKY_MONEY_HOME)
                || action.contains(ACCESS_LUCKY_MONEY_SHARE)
                || action.contains(
                "miui.intent.action.LUCKY_MORE_SETTING")
                || action.contains("api"
                + ".security.example/netassist/floworderunity/cdn/luckymoneyhelp")) {
            return true;
        }
        return false;
    }

    /**
     * 抢红包信息数据结构
     */
    public static class LuckyMoneyInfo {
        /**
         * Both limits are kept as the provider's raw strings and never parsed.
         */
        public String maxGroup; // 红包限额（群）
        public String maxPerson; // 红包限额（个人）
        /**
         * Both totals stay 0 when the provider column is null or not a number, because
         * getLuckyMoneyInfo catches the parse failure.
         */
        public long totalMoney; // 领取红包总金额
        public long totalCount; // 领取红包个数

        @Override
        public String toString() {
            return "LuckyMoneyInfo{" +
                    "maxGroup='" + maxGroup + '\'' +
                    ", maxPersonal='" + maxPerson + '\'' +
                    ", mMoney=" + totalMoney +
                    ", mCount=" + totalCount +
                    '}';
        }
    }

    /**
     * 获取抢红包信息
     *
     * @return 抢取红包信息
     */
    public static LuckyMoneyInfo getLuckyMoneyInfo() {
        // Reads only the first row of the info path. A null cursor returns an object with null
        // limits and zero totals rather than null.
        ContentResolver cr = AppContext.getContext().getContentResolver();
        Uri uri = Uri.parse(LUCKY_MONEY_URI_PREFIX + LM_INFO_URI_SUFFIX);
        // A null projection asks the provider for all of its columns.
        Cursor query = cr.query(uri, null, null, null, null);
        LuckyMoneyInfo lmInfo = new LuckyMoneyInfo();
        if (query == null) {
            return lmInfo;
        }
        // On a fresh cursor moveToNext goes to the first row, so an empty result leaves lmInfo at
        // its defaults.
        if (query.moveToNext()) {
            lmInfo.maxGroup = query.getString(query.getColumnIndex(PACK_MAX_GROUP));
            lmInfo.maxPerson = query.getString(query.getColumnIndex(PACK_MAX_PERSON));
            // Only the combined total column is used here; the per-app totals are reachable only
            // through the single-key getters below.
            String totalMoney = query.getString(query.getColumnIndex(PACK_MONEY_TOTAL));
            try {
                // Long.valueOf also throws NumberFormatException for null, so a missing value is
                // caught and totalMoney stays 0. For example, "1250" gives 1250 and "abc" leaves
                // 0.
                lmInfo.totalMoney = Long.valueOf(totalMoney);
            }catch (NumberFormatException e) {
                LogUtils.logWarningWithThrowable(TAG, "parse total money error!", e);
            }

            String totalCount = query.getString(query.getColumnIndex(PACK_NUM_TOTAL));
            try {
                // Parsed and caught separately from totalMoney, so one bad column does not stop
                // the other from being set.
                lmInfo.totalCount = Long.valueOf(totalCount);
            } catch (NumberFormatException e) {
                LogUtils.logWarningWithThrowable(TAG, "parse total num error", e);
            }

            LogUtils.logDebug(TAG, "getLuckyMoneyInfo = " + lmInfo);
        }
        query.close();
        return lmInfo;
    }

    /**
     * 获取抢红包使能状态
     *
     * @return true 使能，false 未使能
     */
    public static boolean isLuckyMoneyEnabled() {
        // Each switch lives at its own provider path, and queryEnable reads the enable column
        // there.
        return queryEnable(ACTION_LM_ENABLE);
    }

    /**
     * 获取抢取红包极速开启使能状态
     *
     * @return true 使能，false 未使能
     */
    public static boolean isFastOpenEnabled() {
        return queryEnable(ACTION_LM_FAST_OPEN);
    }

    /**
     * 获取抢取红包悬浮窗使能状态
     *
     * @return true 使能，false 未使能
     */
    public static boolean isFloatEnabled() {
        return queryEnable(ACTION_LM_FLOAT);
    }

    /**
     * 设置抢红包使能状态
     *
     * @param enable true 开启，false 关闭
     * @return true 设置成功，false设置失败
     */
    public static boolean setLuckyMoneyEnable(boolean enable) {
        // Each setter passes its switch path to updateEnable, which writes the enable column under
        // that path.
        return updateEnable(ACTION_LM_ENABLE, enable);
    }

    /**
     * 设置抢红包极速拆开使能状态
     *
     * @param enable true 极速拆开开启，false 极速拆开关闭
     * @return true 设置成功，false设置失败
     */
    public static boolean setFastOpenEnable(boolean enable) {
        return updateEnable(ACTION_LM_FAST_OPEN, enable);
    }

    /**
     * 设置抢红包悬浮窗使能状态
     *
     * @param enable true 悬浮窗开启，false 悬浮窗关闭
     * @return true 设置成功，false设置失败
     */
    public static boolean setFloatEnable(boolean enable) {
        return updateEnable(ACTION_LM_FLOAT, enable);
    }

    /**
     * 更新抢红包功能使能状态
     *
     * @param table  表名
     * @param enable 使能状态
     * @return true 更新成功，反之失败
     */
    public static boolean updateEnable(String table, boolean enable) {
        ContentResolver cr = AppContext.getContext().getContentResolver();
        // The table argument becomes the URI path, so any path under the prefix can be targeted,
        // not only the three switch names.
        Uri uri = Uri.parse(LUCKY_MONEY_URI_PREFIX + table);
        ContentValues values = new ContentValues();
        // Stored as a Boolean; queryEnable later reads it back as a string and parses it with
        // Boolean.valueOf.
        values.put("enable", enable);
        // Starts as true, so the result reflects only whether update threw; the row count that
        // update returns is not checked.
        boolean isSuccess = true;
        try {
            cr.update(uri, values, null, null);
        }catch (Exception e) {
            LogUtils.logWarning(TAG, "updateEnable Exception:" + e);
            isSuccess = false;
        }
        LogUtils.logDebug(TAG,
                " updateEnable: " + table
                        + " enable: " + enable + " isSuccess: " + isSuccess);
        return isSuccess;
    }

    /**
     * 为抢红包分享外链Url追加通过getLuckyMoneyInfo获取的红包信息
     *
     * @param intentUri 外链Url字符串
     * @return 经过修正后的外链Url字符串
     */
    public static String appendLuckyMoneyExtras(String intentUri) {
        // Null input, or a URI without the share action, is returned unchanged and no provider
        // query is made.
        if (intentUri == null || !intentUri.contains(ACCESS_LUCKY_MONEY_SHARE)) {
            return intentUri;
        }
        Intent i = IntentUtils.parseUriSafely(intentUri, null);
        LuckyMoneyInfo info = LuckyMoneyUtils.getLuckyMoneyInfo();
        // Extra keys differ from the info field names: maxPerson goes out as maxPersonal,
        // totalMoney as receivedValue and totalCount as warningTotal. Both totals are put as long
        // extras.
        i.putExtra("maxGroup", info.maxGroup);
        i.putExtra("maxPersonal", info.maxPerson);
        i.putExtra("receivedValue", info.totalMoney);
        i.putExtra("warningTotal", info.totalCount);
        // Serialized with the intent scheme, so the result is an intent URI carrying the parsed
        // data plus the four extras.
        return i.toUri(Intent.URI_INTENT_SCHEME);
    }

    public static boolean queryEnable(String table) {
        // Returns false for a null cursor or an empty result. Otherwise every row overwrites
        // isEnable, so the last row decides.
        ContentResolver cr = AppContext.getContext().getContentResolver();
        Uri uri = Uri.parse(LUCKY_MONEY_URI_PREFIX + table);
        Cursor query = cr.query(uri, null, null, null, null);
        if (query == null) {
            LogUtils.logDebug(TAG,
                    "queryEnable: " + table + " cursor: " + query + " isEnable: " + false);
            return false;
        }
        boolean isEnable = false;
        while (query.moveToNext()) {
            // Boolean.valueOf is true only for the text "true" in any letter case; null, "1" or
            // any other text gives false.
            isEnable = Boolean.valueOf(query.getString(query.getColumnIndex("enable")));
            LogUtils.logToFile(TAG,
                    "queryEnable table: " + table + " isEnable: " + isEnable);
        }
        query.close();
        return isEnable;
    }

    public static String queryInfo(String key) {
        // Reads one named column of the info path. A null cursor or no rows gives the empty
        // string, and with several rows the last one wins.
        ContentResolver cr = AppContext.getContext().getContentResolver();
        Uri uri = Uri.parse(LUCKY_MONEY_URI_PREFIX + LM_INFO_URI_SUFFIX);
        Cursor query = cr.query(uri, null, null, null, null);
        if (query == null) {
            LogUtils.logDebug(TAG,
                    " queryInfo key: " + key + " cursor: " + query + " value: " + "");
            return "";
        }
        String value = "";
        while (query.moveToNext()) {
            value = query.getString(query.getColumnIndex(key));
            LogUtils.logToFile(TAG, "queryInfo key: " + key + " value: " + value);
        }
        query.close();
        return value;
    }

    /**
     * 群红包上限
     */
    public static String getMaxGroup() {
        // These getters return the raw column text unparsed, unlike getLuckyMoneyInfo, which turns
        // the totals into longs.
        return queryInfo(PACK_MAX_GROUP);
    }

    /**
     * 个人红包上限
     */
    public static String getMaxPerson() {
        return queryInfo(PACK_MAX_PERSON);
    }

    /**
     * 微信红包总额
     */
    public static String getMmMoneyTotal() {
        // The per-app totals are only reachable through getters like this one, because
        // getLuckyMoneyInfo reads just the combined total.
        return queryInfo(PACK_WX_MONEY);
    }

    /**
     * 红包总金额
     */
    public static String getMoneyTotal() {
        return queryInfo(PACK_MONEY_TOTAL);
    }

    /**
     * 红包总个数
     */
    public static String getNumTotal() {
        return queryInfo(PACK_NUM_TOTAL);
    }


    /**
     * qq红包总额
     */
    public static String getQqMoneyTotal() {
        return queryInfo(PACK_QQ_MONEY);
    }

}
