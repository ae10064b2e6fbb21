/*
 * Watches the call log provider and submits at most one CallLogReloadTask per second, which
 * re-queries the call log on a worker thread. The throttle timestamp is kept in the shared
 * CallContactCache.
 */
package com.jalririx.dialer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.jalririx.common.utils.ThreadUtils;

public class CallLogObserver extends ContentObserver {
    public final CallContactCache cache;
    public final Context context;

    public CallLogObserver(CallContactCache cache, Handler handler, Context context) {
        super(handler);
        this.cache = cache;
        this.context = context; // 保存context
    }

    @Override
    public void onChange(boolean selfChange) {
        long currentTime = System.currentTimeMillis();
        // Example: changes at 0, 400 and 1200 ms reload at 0 and 1200 ms; the change at 400 ms is
        // dropped and not retried. The timestamp starts at 0, so the first change always passes.
        if (currentTime - CallContactCache.readLastCallLogChange(cache) < 1000) {
            return;
        }
        ThreadUtils.submitTask(new CallLogReloadTask(this));
        CallContactCache.assignLastCallLogChange(cache, currentTime);
    }

}
