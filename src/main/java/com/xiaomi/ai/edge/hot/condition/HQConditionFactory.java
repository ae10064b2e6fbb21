/*
 * Builds condition objects from their JSON form by looking up the name in a fixed registry and
 * instantiating the registered class.
 */
package com.xiaomi.ai.edge.hot.condition;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HQConditionFactory {
    /**
     * Filled once in the static block; a new condition type needs an entry here, or parse() will
     * treat it as unmet.
     */
    private static Map<String, Class<? extends HQCondition>> factoryMap;

    static {
        factoryMap = new HashMap<String, Class<? extends HQCondition>>();
        factoryMap.put("require_device_mode", HQConditionOfDeviceMode.class);
        factoryMap.put("require_foreground_app", HQConditionOfForegroundApp.class);
        factoryMap.put("require_device_name", HQConditionOfDeviceName.class);
        factoryMap.put("require_version", HQConditionOfVersion.class);
    }

    public static HQCondition parseCondition(JSONObject jsonCondition) {
        if (jsonCondition == null) {
            return null;
        }

        String conditionName = jsonCondition.optString("name", "");

        Class<? extends HQCondition> conditionClass = factoryMap.get(conditionName);
        if (conditionClass != null) {
            try {
                // Reflection needs a public no-argument constructor. A missing value field becomes
                // an empty string, which every subclass here treats as always met.
                HQCondition condition = conditionClass.newInstance();
                condition.setConditionValue(jsonCondition.optString("value", ""));
                return condition;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
