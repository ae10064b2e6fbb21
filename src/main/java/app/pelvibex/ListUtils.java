/*
 * Builds a one-element read-only list; a null element throws NullPointerException.
 */
package app.pelvibex;

import java.util.List;

public final class ListUtils {
    public static <T> List<T> singletonList(T element) {
        return ImmutableLists.unmodifiableListOf(element);
    }
}
