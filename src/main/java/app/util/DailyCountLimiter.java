/*
 * Limits how many times something may happen per calendar day, keeping the running count in
 * PrefStore under prefKey as a date and a count. hasQuota compares today's stored count with
 * dailyLimit, and addDailyCount adds to today's count or restarts it on a new day. getMaxCount
 * picks a cap and merges it with the next limiter in the chain. On network type 1, quota is always
 * granted, nothing is recorded and maxCount is ignored.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

public final class DailyCountLimiter extends LimiterBase {
    public Context context;
    public boolean enabled;
    public String prefKey = "iKey";
    public int fallbackMaxCount = 0;
    public int dailyLimit;
    public int maxCount;

    public DailyCountLimiter(Context context, boolean enabled, int maxCount, int dailyLimit, String prefKey) {
        init(context, enabled, maxCount, dailyLimit, prefKey, 0);
    }

    public DailyCountLimiter(Context context, boolean enabled, int maxCount, int dailyLimit, String prefKey, int fallbackMaxCount) {
        init(context, enabled, maxCount, dailyLimit, prefKey, fallbackMaxCount);
    }

    /**
     * A missing or malformed record, or one from another day, grants quota, and a malformed record
     * is also deleted. With dailyLimit 5, a record for today at 4 gives true and at 5 gives false.
     * A disabled limiter refuses unless the network type is 1.
     */
    @Override // app.util.LimiterBase
    public final boolean hasQuota() {
        if (NetworkUtils2.getNetworkType(this.context) == 1) {
            return true;
        }
        if (!this.enabled) {
            return false;
        }
        // Stored as "yyyyMMdd|count"
        String stored = PrefStore.getString(this.context, this.prefKey);
        if (!TextUtils.isEmpty(stored)) {
            String[] split = stored.split("\\|");
            if (split == null || split.length < 2) {
                PrefStore.remove(this.context, this.prefKey);
                return true;
            } else if (!StringCodec.formatTime(System.currentTimeMillis(), "yyyyMMdd").equals(split[0])) {
                return true;
            } else {
                return Integer.parseInt(split[1]) < this.dailyLimit;
            }
        } else {
            return true;
        }
    }

    /**
     * Adds count to today's total, or starts a new total on a new day. A record of today|3 plus 2
     * becomes today|5, while an earlier day's 9 plus 2 becomes today|2.
     */
    @Override // app.util.LimiterBase
    public final void addDailyCount(int count) {
        if (NetworkUtils2.getNetworkType(this.context) == 1) {
            return;
        }
        String today = StringCodec.formatTime(System.currentTimeMillis(), "yyyyMMdd");
        String stored = PrefStore.getString(this.context, this.prefKey);
        if (!TextUtils.isEmpty(stored)) {
            String[] split = stored.split("\\|");
            if (split == null || split.length < 2) {
                PrefStore.remove(this.context, this.prefKey);
            } else if (today.equals(split[0])) {
                count += Integer.parseInt(split[1]);
            }
        }
        PrefStore.putString(this.context, this.prefKey, today + "|" + count);
    }

    /**
     * Uses maxCount when it is positive and the network type is not 1. Otherwise it uses
     * fallbackMaxCount if that lies between 1 and Integer.MAX_VALUE - 1, else Integer.MAX_VALUE,
     * so zero means unlimited. The result is the larger of this cap and the next limiter's: 10
     * here and 20 next gives 20.
     */
    @Override // app.util.LimiterBase
    public final int getMaxCount() {
        int count;
        if (NetworkUtils2.getNetworkType(this.context) == 1 || (count = this.maxCount) <= 0) {
            int fallback = this.fallbackMaxCount;
            count = (fallback <= 0 || fallback >= Integer.MAX_VALUE) ? Integer.MAX_VALUE : fallback;
        }
        return this.nextLimiter != null ? Math.max(count, this.nextLimiter.getMaxCount()) : count;
    }

    /**
     * Shared by both constructors. The five-argument constructor passes 0 as the fallback, so a
     * non-positive maxCount there yields Integer.MAX_VALUE.
     */
    public final void init(Context context, boolean enabled, int maxCount, int dailyLimit, String prefKey, int fallbackMaxCount) {
        this.context = context;
        this.enabled = enabled;
        this.maxCount = maxCount;
        this.dailyLimit = dailyLimit;
        this.prefKey = prefKey;
        this.fallbackMaxCount = fallbackMaxCount;
    }
}
