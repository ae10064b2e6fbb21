package app.audio2;

import java.util.Collection;

public class CollectionUtils {

    /**
     * 判断一个集合是否为空
     *
     * @param collection 要判断的集合
     * @return 如果集合为null或者为空集合，则返回true；否则返回false
     */
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 检查给定的索引是否在集合的有效范围内。
     *
     * @param collection 需要检查的集合。
     * @param index      指定的索引。
     * @return 如果索引有效则返回true，否则返回false。
     */
    public static boolean isValidIndex(Collection collection, int index) {
        // Valid indexes run from 0 to size minus 1; a null collection has none.
        return collection != null && index >= 0 && index < collection.size();
    }
}
