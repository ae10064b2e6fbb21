/*
 * Small collection helpers: a null-or-empty check and a generic factory for a new empty HashMap.
 */
package com.market.sdk.utils;

import java.util.Collection;
import java.util.HashMap;

/**
 * 对Collection的操作进行封装
 */

public class CollectionUtils {

    /**
     * <p>检查Collection集合是否为空，同时是否为null</p>
     *
     * @param coll 需要检查的Collection
     * @return 是否为空
     */
    public static boolean isEmpty(Collection<?> coll) {
        // The check short-circuits, so isEmpty is never called on a null collection.
        return coll == null || coll.isEmpty();
    }

    /**
     * The number of elements, 0 for a null collection.
     */
    public static int sizeOf(Collection<?> coll) {
        return coll == null ? 0 : coll.size();
    }

    /**
     * <p>创建一个新的HashMap</p>
     *
     * @param <T> 键类型
     * @param <K> 值类型
     * @return 创建好的HashMap
     */
    public static <T, K> HashMap<T, K> newHashMap() {
        return new HashMap<T, K>();
    }

}
