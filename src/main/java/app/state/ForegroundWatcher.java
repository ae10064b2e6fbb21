/*
 * A base class whose static register and unregister and whose foreground callback are all empty,
 * for subclasses to override.
 */
package app.state;

public class ForegroundWatcher {

    public static void register(ForegroundWatcher callback) {
    }

    public static void unregister(ForegroundWatcher callback) {
    }

    public void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities) {
    }

}
