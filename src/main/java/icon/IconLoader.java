package icon;

/**
 * Which car's icon the connection screens show: the car being connected to.
 */
public final class IconLoader {
    private static final IconLoader INSTANCE = new IconLoader();
    private volatile String currentDeviceId;

    private IconLoader() {
    }

    public static IconLoader getInstance() {
        return INSTANCE;
    }

    public void setCurrentDeviceId(String deviceId) {
        currentDeviceId = deviceId;
    }

    public String getCurrentDeviceId() {
        return currentDeviceId;
    }
}
