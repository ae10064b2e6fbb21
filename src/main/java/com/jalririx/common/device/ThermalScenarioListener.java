/*
 * Receives callbacks from the power keeper thermal listener interface. Scenario changes are
 * ignored, and every temperature callback logs the value and sends level 1000 whatever the
 * temperature is.
 */
package com.jalririx.common.device;

import com.jalririx.common.utils.LogUtils;
import com.miui.powerkeeper.thermal.IThermalScenarioListener;

class ThermalScenarioListener extends IThermalScenarioListener.Stub {

    public ThermalScenarioListener(DeviceStateHolder deviceStateHolder) {}

    @Override
    public void onScenarioChanged(String scenario) {

    }

    @Override
    public void onTemperatureChanged(int temperature) {
        LogUtils.d("PowerKeeperStateManager", "onTemperatureChanged [" + temperature + "]");
        //温度或档位变化
        ThermalStateDispatcher.getInstance().notifyLevel(1000);
    }
}
