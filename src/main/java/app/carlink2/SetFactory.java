/*
 * Wraps one element in an unmodifiable set through ImmutableSets.of, so a null element throws.
 */
package app.carlink2;

import java.util.Set;

public final class SetFactory {
    public static Set singletonSet(Object element) {
        return ImmutableSets.of(new Object[]{element});
    }
}
