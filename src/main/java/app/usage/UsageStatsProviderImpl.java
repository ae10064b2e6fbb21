/*
 * Lazily creates one shared instance that holds the system usage stats service. It reads the last
 * seven days of usage records by reflection into a map from package name to last-used time. Any
 * reflection or service failure is logged, and the map collected up to that point, possibly empty,
 * is returned.
 */
package app.usage;

import android.content.Context;
import android.text.TextUtils;

import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ReflectUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UsageStatsProviderImpl extends UsageStatsProvider {
    public static UsageStatsProviderImpl instance;
    public Object usageStatsManager;

    public UsageStatsProviderImpl(Context context) {
        // The service is fetched by its name string and kept as an Object, so every call on it
        // goes through reflection.
        this.usageStatsManager = context.getSystemService("usagestats");
    }
    /**
     * Synchronized so that concurrent first calls create only one instance; only the application
     * context is passed in, so no caller context is kept.
     */
    public static synchronized UsageStatsProviderImpl getInstance(Context context) {
        if (instance == null) {
            instance = new UsageStatsProviderImpl(context.getApplicationContext());
        }
        return instance;
    }
    @Override
    public Map<String, Long> queryLastUsedMap() {
        long now = System.currentTimeMillis();
        Map<String, Long> lastUsedMap = new HashMap<>();
        try {
            // Usage stats of the last seven days (interval type 4)
            List<Object> results = (List<Object>) ReflectUtils.invokeInstanceWithArgs(this.usageStatsManager, "queryUsageStats", 4, Long.valueOf(now - 604800000L), Long.valueOf(now));
            // 604800000 ms is 7 × 24 × 3600 × 1000, so the queried window ends at now and spans
            // exactly seven days.
            if (results != null && !results.isEmpty()) {
                // Both methods are looked up once from the first result's class and reused for
                // every element in the list.
                Class<?> clazz = results.get(0).getClass();
                Method getPackageName = clazz.getDeclaredMethod("getPackageName");
                Method getLastTimeUsed = clazz.getDeclaredMethod("getLastTimeUsed");
                getPackageName.setAccessible(true);
                for (Object result : results) {
                    String packageName = (String) getPackageName.invoke(result);
                    long lastUsed = ((Long) getLastTimeUsed.invoke(result)).longValue();
                    if (!TextUtils.isEmpty(packageName)) {
                        // A later record for the same package overwrites an earlier one, so the
                        // map holds the last record's time, which is not necessarily the largest.
                        lastUsedMap.put(packageName, Long.valueOf(lastUsed));
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.i("PkgUsageStats_gte21", "Exception:" + e);
        }
        // If an exception stopped the loop, the map still holds the entries added before the
        // failure.
        return lastUsedMap;
    }
}
