/*
 * Holds loose settings in a map, with a ready flag. canMoveTaskToBack defaults to true unless a
 * Boolean is stored under its key.
 */
package app.settings;

import java.util.HashMap;
import java.util.Map;

public class SettingsStore {

    public Map<String, Object> settings = new HashMap<>();
    public boolean ready;

    public boolean canMoveTaskToBack() {
        if (settings.containsKey("moveShowedTaskToBack")) {
            // The stored value must be a non-null Boolean, or the cast or unboxing throws.
            return (Boolean) this.settings.get("moveShowedTaskToBack");
        }
        return true;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void markReady() {
        this.ready = true;
    }

}
