/*
 * Checks the device names taken from the user agent against an allowed list.
 */
package com.xiaomi.ai.edge.hot.condition;

import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.common.util.EdgeStringUtils;
import com.xiaomi.ai.edge.util.EdgeUserAgentUtils;

import java.util.Arrays;
import java.util.List;

public class HQConditionOfDeviceName extends HQCondition {
    @Override
    public boolean meet(EdgeRequestEnv env) {
        if (EdgeStringUtils.isEmpty(getConditionValue())) {
            return true;
        }

        // The value is a semicolon-separated list, so "A;b" becomes [A, B], and any device info
        // entry that matches one of them case-insensitively passes.
        List<String> deviceNameList = Arrays.asList(getConditionValue().toUpperCase().split(";"));
        List<String> deviceInfoList = EdgeUserAgentUtils.getDeviceInfo(env.getUserAgent());
        for (String info : deviceInfoList) {
            if (deviceNameList.contains(info.toUpperCase())) {
                return true;
            }
        }
        return false;
    }
}
