/*
 * Watches the contacts provider and submits at most one ContactReloadTask per second, which
 * re-queries contacts on a worker thread. The throttle timestamp is kept in the shared
 * CallContactCache.
 */
package com.jalririx.dialer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.jalririx.common.utils.ThreadUtils;

public class ContactObserver extends ContentObserver {
    public final CallContactCache cache;
    public final Context context;

    public ContactObserver(CallContactCache cache, Handler handler, Context context) {
        super(handler);
        this.cache = cache;
        this.context = context; // 保存context
    }

    @Override
    public void onChange(boolean selfChange) {
        long currentTime = System.currentTimeMillis();
        // Example: changes at 0, 400 and 1200 ms reload at 0 and 1200 ms; the change at 400 ms is
        // dropped and not retried. The timestamp starts at 0, so the first change always passes.
        if (currentTime - CallContactCache.readLastContactChange(cache) < 1000) {
            return;
        }
        ThreadUtils.submitTask(new ContactReloadTask(this));
        CallContactCache.assignLastContactChange(cache, currentTime);
    }

}
