/*
 * Receives thermal scenario callbacks through a binder stub and passes temperature changes on to
 * the shared ThermalDispatcher; scenario changes are ignored.
 */
package com.jalririx.common.device;

import com.jalririx.common.utils.LogUtil;
import com.miui.powerkeeper.thermal.IThermalScenarioListener;

class PowerKeeperStateManager$2 extends IThermalScenarioListener.Stub {
    ThermalHolder outer;

    public PowerKeeperStateManager$2(ThermalHolder thermalHolder) {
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
