package status;

import com.jalririx.common.utils.LogUtils;

/**
 * The state of the file share with the car (0 idle, 1 refused, 4 sending, 5 cancelled, 8 done,
 * 12 no space, ...), set by the share channel and the transfer.
 */
public final class StatusManager {
    private static final StatusManager INSTANCE = new StatusManager();
    private volatile int status;

    private StatusManager() {
    }

    public static StatusManager getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        LogUtils.d("ShareStatus", "status " + this.status + " -> " + status);
        this.status = status;
    }
}
