/*
 * Contract for objects that react to a Configuration change, given an AppContextProvider and a
 * force-layout flag, and report the outcome as a boolean.
 */
package app.config;

import android.content.res.Configuration;

import java.util.List;

import configstate.AppContextProvider;
import configstate.ConfigEntry;

public interface ConfigInterceptor {
    boolean handleConfigChange(Configuration configuration, AppContextProvider appContextProvider, boolean forceLayout);

    /**
     * The default ignores every argument and returns false, so an implementer that does not
     * override this method never intercepts.
     */
    default boolean interceptConfigChange(Configuration config, AppContextProvider context, boolean forceLayout, List<ConfigEntry> configListeners) {
        return false;
    }
}
