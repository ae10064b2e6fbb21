/*
 * Holds the power keeper's thermal scenario listener.
 */
package com.jalririx.common.device;

import com.jalririx.common.utils.LogUtil;
import com.miui.powerkeeper.thermal.IThermalScenarioListener;

public class PowerKeeperStateManager {
    /**
     * Receives thermal scenario callbacks through a binder stub and passes temperature changes on to
     * the shared ThermalDispatcher; scenario changes are ignored.
     */
    static class ScenarioListener extends IThermalScenarioListener.Stub {
        ThermalHolder outer;

        public ScenarioListener(ThermalHolder thermalHolder) {
        }

        @Override
        public void onScenarioChanged(String scenario) {
        }

        @Override
        public void onTemperatureChanged(int val) {
            LogUtil.debug("PowerKeeperStateManager", "onTemperatureChanged [" + val + "]");
            // The reported value is only logged; level 1000 is sent on every callback, whatever val
            // is.
            ThermalDispatcher.getInstance().notifyLevel(1000);
        }
    }
}
