/*
 * Runnable posted by CruiseAutoHelper that, when the handler runs it, starts (action 1) or stops
 * (action 2) detection on one controller and marks itself executed; other action values only log.
 */
package navigation.cruise;

import com.jalririx.common.utils.LogUtils;

public class CruiseAutoTask implements Runnable {
    public final CruiseAutoController controller;
    public final int action;
    public boolean executed = false;

    public CruiseAutoTask(CruiseAutoController controller, int action) {
        this.controller = controller;
        this.action = action;
    }

    @Override
    public void run() {
        LogUtils.d(TAG, "run:"+action);
        executed = true;
        switch (action) {
            case 1: // 启动巡航
                controller.startCruise();
                break;
            case 2: // 停止巡航
                controller.stopCruse();
                break;
        }
    }

    private static final String TAG = "NavigationCruseAutoControl";
}
