/*
 * Base for one runtime check on a request: the factory sets the condition value, and meet reports
 * whether the request satisfies it.
 */
package com.xiaomi.ai.edge.hot.condition;

import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;

public abstract class HQCondition {
    private String conditionValue = "";

    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    public abstract boolean meet(EdgeRequestEnv env);
}
