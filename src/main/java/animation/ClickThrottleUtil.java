/*
 * Filters repeated clicks by remembering, per key string, the time of the last accepted click in a
 * bounded shared map, and rejecting a new click on the same key that falls within a time window
 * after it.
 */
package animation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 防抖动点击工具
 *
 */
public class ClickThrottleUtil {
    private static final int FAST_CLICK_THRESHOLD = 800; // 毫秒

    /**
     * Insertion-ordered, so putting an existing key again keeps its old position; once a put makes
     * the size 201, the earliest-inserted key is dropped.
     */
    public static Map<String, Long> recentClickTimes = new LinkedHashMap<String, Long>() {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            // 最多放200个,丢弃最早放入的
            return (size() > 200);
        }
    };

    public ClickThrottleUtil() {

    }

    /**
     * 判断是否快速点击
     *
     * @return true 表示这次的点击不应该被处理
     */
    public static boolean isDuplicateClick(Object object) {
        return checkDuplicateClick(object, FAST_CLICK_THRESHOLD);
    }

    /**
     * Keys on object.toString(), so objects with equal strings share one entry. Example with
     * threshold 800: a click at 1000 is accepted and stored. At 1500 the gap is 500, so it is a
     * duplicate and 1000 stays stored. At 1900 the gap is 900, so it is accepted and stored. A gap
     * of 0 also counts as accepted.
     */
    public static boolean checkDuplicateClick(Object object, int threshold){
        Long pClickTimeMillis = recentClickTimes.get(object.toString());
        if (pClickTimeMillis == null) {
            recentClickTimes.put(object.toString(),System.currentTimeMillis());
        }else {
            boolean _isFastDoubleClick = System.currentTimeMillis() - pClickTimeMillis <= threshold
                    && System.currentTimeMillis() - pClickTimeMillis > 0;

            if (!_isFastDoubleClick){
                recentClickTimes.put(object.toString(),System.currentTimeMillis());
            }
            return _isFastDoubleClick;
        }
        return false;
    }
}
