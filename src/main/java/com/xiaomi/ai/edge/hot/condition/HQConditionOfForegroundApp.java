/*
 * Checks the package of the foreground app from the request context against one required package
 * name or the wildcard.
 */
package com.xiaomi.ai.edge.hot.condition;

import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.ai.edge.common.util.EdgeStringUtils;

import org.json.JSONObject;

public class HQConditionOfForegroundApp extends HQCondition {
    @Override
    public boolean meet(EdgeRequestEnv env) {
        if (EdgeStringUtils.isEmpty(getConditionValue())) {
            return true;
        }

        JSONObject topApp = env.getContext().getForcegroundApp();
        // Missing foreground data fails unless no package is required.
        if (topApp == null) {
            return false;
        }

        String topPackage = topApp.optString("pkg_name", null);
        if (EdgeStringUtils.isEmpty(topPackage)) {
            return false;
        }

        // "*" matches any foreground app except the launcher
        if (!getConditionValue().equalsIgnoreCase(topPackage)) {
            // For example, value "*" with the launcher in front fails, while value "com.miui.home"
            // with that same package already passed the equality above.
            if (!getConditionValue().equals("*")
                    || "com.miui.home".equalsIgnoreCase(topPackage)) {
                return false;
            }
        }

        return true;
    }
}
