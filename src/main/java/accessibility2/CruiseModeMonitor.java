package accessibility2;

import com.jalririx.common.utils.LogUtils;

/**
 * 巡航模式监听
 */
public final class CruiseModeMonitor {
    /**
     * -1 means no display has been set.
     */
    public int displayId = -1;
    public int minMapDisplayId = -1;
    /**
     * Not synchronized: creation is only safe when getInstance is called from a single thread.
     */
    public static CruiseModeMonitor instance;

    public static CruiseModeMonitor getInstance() {
        if (instance == null) {
            instance = new CruiseModeMonitor();
        }
        return instance;
    }

    /**
     * Set by the map helper while it runs; cleared (null) when the card activity goes away.
     */
    public CruiseModeListener listener;

    public interface CruiseModeListener {
    }

    public void setListener(CruiseModeListener listener) {
        this.listener = listener;
    }

    public void setMinMapDisplayId(int id) {
        this.minMapDisplayId = id;
        LogUtils.d("CruiseModeMonitor", "setMinMapDisplayId:" + id);
    }
}
