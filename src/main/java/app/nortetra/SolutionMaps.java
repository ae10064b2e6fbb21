/*
 * Static lookup tables keyed by solution name and filled once when the class loads: vendor names,
 * wake-up vendor names and full action strings. lookupSolution returns a key's vendor from
 * solutionVendors and passes unknown keys through unchanged.
 */
package app.nortetra;

import java.util.HashMap;

public class SolutionMaps {
    /**
     * These fields are public and not final, so other code can replace or change the maps after
     * loading.
     */
    public static HashMap<String, String> solutionVendors;
    public static HashMap<String, String> wakeupVendors;
    public static HashMap<String, String> solutionActions;

    static {
        solutionVendors = new HashMap<>();
        solutionVendors.put("sva_solution_qualcomm", "qualcomm");
        solutionVendors.put("sva_solution_nuance", "nuance");
        solutionVendors.put("ai_voice_trigger", "xiaomi");
        wakeupVendors = new HashMap<>();
        wakeupVendors.put("sva_solution_qualcomm", "qualcomm");
        wakeupVendors.put("sva_solution_nuance", "nuance");
        // This table differs from solutionVendors only for ai_voice_trigger.
        wakeupVendors.put("ai_voice_trigger", "xiaomi-wuw");
        solutionActions = new HashMap<>();
        // The part after "&&" names the solution key that NorteTraToolKit.resolveVoiceAction
        // hands back to lookupSolution; "null" there resolves to the string "null".
        solutionActions.put("sva_solution_qualcomm", "com.miui.nortetra.ACTION_VOICE_TRIGGER_START_VOICEASSIST&&null");
        solutionActions.put("sva_solution_nuance", "com.miui.nortetra.ACTION_VOICE_TRIGGER_START_VOICEASSIST&&null");
        solutionActions.put("ai_voice_trigger", "com.miui.nortetra.ACTION_VOICE_TRIGGER_START_VOICEASSIST&&ai_voice_trigger");
    }

    /**
     * A null key is not in the map, so String.valueOf returns "null". Example: "ai_voice_trigger"
     * gives "xiaomi", and an unknown key such as "foo" comes back as "foo".
     */
    public static String lookupSolution(String target) {
        if (solutionVendors.containsKey(target)) {
            return String.valueOf(solutionVendors.get(target));
        }
        return String.valueOf(target);
    }
}
