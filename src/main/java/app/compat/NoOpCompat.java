/*
 * Implements CompatImpl with an apply that leaves the context untouched.
 */
package app.compat;

import android.content.Context;

public class NoOpCompat implements CompatImpl {
    @Override
    public void apply(Context context) {
        // Nothing to do
    }
}
