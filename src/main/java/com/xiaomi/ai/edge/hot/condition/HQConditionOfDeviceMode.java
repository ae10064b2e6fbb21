/*
 * Passes when no mode is required, otherwise when the device mode equals the required value
 * ignoring case; a null mode fails the comparison.
 */
package com.xiaomi.ai.edge.hot.condition;

import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.common.util.EdgeStringUtils;

public class HQConditionOfDeviceMode extends HQCondition {
    @Override
    public boolean meet(EdgeRequestEnv env) {
        if (EdgeStringUtils.isEmpty(getConditionValue())) {
            return true;
        }

        return getConditionValue().equalsIgnoreCase(env.getDevice().getMode());
    }
}
