/*
 * Callback contract for receiving a Context; ImplHolder forwards calls to one implementation.
 */
package app.compat;

import android.content.Context;

public interface ContextAttacher {
    void attach(Context attachedContext);
}
