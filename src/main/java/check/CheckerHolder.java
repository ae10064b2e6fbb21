package check;

import androidx.annotation.Nullable;

import zj.e_2;

/**
 * Holds an optional global override for checks done through e_2.
 */
public final class CheckerHolder {

    @Nullable
    public static volatile e_2 checker;

    /**
     * Uses the installed checker if there is one, and defaultChecker otherwise; a null default is
     * rejected even when an override exists.
     */
    public static boolean check(e_2 defaultChecker) {
        if (defaultChecker == null) {
            throw new NullPointerException("defaultChecker == null");
        }
        // read the volatile field once so the null check and the call see the same checker
        e_2 current = checker;
        try {
            return (current == null) ? defaultChecker.a() : current.a();
        } catch (Exception e) {
            // Any checked or unchecked exception from the check is passed to xj.a_2.a and the
            // result is rethrown.
            throw xj.a_2.a(e);
        }
    }

}
