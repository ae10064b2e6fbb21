/*
 * Typed listener that exposes a target object and reacts to Configuration changes, with
 * onConfigChanged forwarding its arguments unchanged to handleConfigChange.
 */
package app.config;

import android.content.res.Configuration;

import configstate.AppContextProvider;

public interface ConfigListener<T> {
    T getTarget();

    void handleConfigChange(Configuration configuration, AppContextProvider appContextProvider, boolean forceLayout);

    /**
     * Because this only delegates, overriding handleConfigChange alone changes both entry points.
     */
    default void onConfigChanged(Configuration config, AppContextProvider context, boolean forceLayout) {
        handleConfigChange(config, context, forceLayout);
    }
}
