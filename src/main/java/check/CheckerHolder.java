package check;

import androidx.annotation.Nullable;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BooleanSupplier;

/**
 * Holds an optional global override for checks done through BooleanSupplier.
 */
public final class CheckerHolder {

    @Nullable
    public static volatile BooleanSupplier checker;

    /**
     * Uses the installed checker if there is one, and defaultChecker otherwise; a null default is
     * rejected even when an override exists.
     */
    public static boolean check(BooleanSupplier defaultChecker) {
        if (defaultChecker == null) {
            throw new NullPointerException("defaultChecker == null");
        }
        // read the volatile field once so the null check and the call see the same checker
        BooleanSupplier current = checker;
        try {
            return (current == null) ? defaultChecker.getAsBoolean() : current.getAsBoolean();
        } catch (Exception e) {
            // Any checked or unchecked exception from the check is passed to Exceptions.propagate
            // and the result is rethrown.
            throw Exceptions.propagate(e);
        }
    }

}
