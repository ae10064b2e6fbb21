/*
 * Rate-limits actions per key through one shared instance that remembers the last allowed time of
 * each key.
 */
package com.jalririx.common.utils;

import java.util.HashMap;
import java.util.Map;

public class ClickThrottle {
    public static ClickThrottle instance = new ClickThrottle();
    public Map<Object, Long> lastClickTimes = new HashMap<>();

    public static ClickThrottle getInstance() {
        return instance;
    }

    /**
     * Uses the static instance's map whichever instance it is called on, with a one-second window.
     */
    public boolean allowIdClick(int id) {
        return instance.allowAction(Integer.valueOf(id), 1000L);
    }

    /**
     * Refuses an action only when 0 < elapsed < delay. A refusal does not update the stored time:
     * with delay 1000 and a last time of 5000, a call at 5600 is refused and one at 6000 is
     * allowed.
     */
    public boolean allowAction(Object key, long delay) {
        long currentTime = System.currentTimeMillis();

        if (this.lastClickTimes.containsKey(key)) {
            long lastTime = this.lastClickTimes.get(key).longValue();
            long sub = currentTime - lastTime;
            if (sub < delay && sub > 0L) {
                return false;
            }
        }

        this.lastClickTimes.put(key, Long.valueOf(currentTime));
        return true;
    }

    public boolean allowKeyAction(String key, int delay) {
        return instance.allowAction(key, delay);
    }
}
