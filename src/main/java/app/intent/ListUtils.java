/*
 * Treats null and empty lists alike as empty.
 */
package app.intent;

import java.util.List;

public class ListUtils {

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }
}
