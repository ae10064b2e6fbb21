/*
 * Base implementation whose attach ignores the given Context entirely.
 */
package app.compat;

import android.content.Context;

public class DefaultImpl implements ContextAttacher {
    public DefaultImpl() {
    }

    @Override
    public void attach(Context attachedContext) {
    }
}
