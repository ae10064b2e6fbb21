package rulelog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.lattice.rule.RuleApplyPhase;

import java.util.Map;

import lattice.Lattice;
import search.intent.ScoredIntent;

/**
 * Records each rule applied to a lattice in the intent's debug info, under "rules", so a parse can
 * be traced afterwards.
 */
public final class RuleLogger {

    private RuleLogger() {
    }

    public static void log(Lattice lattice, ScoredIntent intent, RuleApplyPhase phase, Map<String, String> ruleInfo) {
        if (intent == null) {
            return;
        }
        JsonObject debugInfo = intent.getDebugInfo();
        if (debugInfo == null) {
            debugInfo = new JsonObject();
            intent.setDebugInfo(debugInfo);
        }
        if (!debugInfo.has("rules")) {
            debugInfo.add("rules", new JsonArray());
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("phase", phase.getPhase());
        for (Map.Entry<String, String> item : ruleInfo.entrySet()) {
            entry.addProperty(item.getKey(), item.getValue());
        }
        debugInfo.getAsJsonArray("rules").add(entry);
    }
}
