/*
 * Single-method contract that CompatHelper picks by SDK level and calls.
 */
package app.compat;

import android.content.Context;

public interface CompatImpl {
    /**
     * Applies the compatibility handling for the given context.
     */
    public void apply(Context context);
}
