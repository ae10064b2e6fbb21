package model;

/**
 * An app installed, replaced or removed, as the package broadcast named it, posted on the bus key
 * "privacy_event_refresh_app_list".
 */
public class AppOperationEvent {
    private final String action;
    private final String packageName;

    public AppOperationEvent(String action, String packageName) {
        this.action = action;
        this.packageName = packageName;
    }

    public String getAction() {
        return action;
    }

    public String getPackageName() {
        return packageName;
    }
}
