package castswitch;

/**
 * Remembers that the privacy-mode home left the cast on purpose (wrong display mode) and a switch
 * back to the privacy window is on its way.
 */
public class CastSwitchManager {
    private static final CastSwitchManager INSTANCE = new CastSwitchManager();
    private volatile boolean pendingExit;

    public static CastSwitchManager getInstance() {
        return INSTANCE;
    }

    public void setPendingExit(boolean pendingExit) {
        this.pendingExit = pendingExit;
    }

    public boolean isPendingExit() {
        return pendingExit;
    }
}
