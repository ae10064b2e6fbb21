/*
 * Abstract source of last-used times per package; getInstance always returns the shared
 * UsageStatsProviderImpl.
 */
package app.usage;

import android.content.Context;

import java.util.Map;

public abstract class UsageStatsProvider {
    public static UsageStatsProvider getInstance(Context context) {
        return UsageStatsProviderImpl.getInstance(context);
    }

    public abstract Map<String, Long> queryLastUsedMap();
}
