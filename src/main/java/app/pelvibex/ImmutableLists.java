/*
 * Copies the given elements into a new ArrayList, rejecting any null with NullPointerException,
 * and returns a read-only view of that copy.
 */
package app.pelvibex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableLists {
    public static <T> List<T> unmodifiableListOf(T... elements) {
        ArrayList<T> list = new ArrayList<>(elements.length);
        for (T element : elements) {
            list.add(Objects.requireNonNull(element));
        }
        return Collections.unmodifiableList(list);
    }
}
