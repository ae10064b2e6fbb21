package valbetec;

import com.xiaomi.ai.nlp.lattice.entity.EntityType;
import com.xiaomi.ai.nlp.lattice.rule.RuleApplyPhase;
import com.xiaomi.ai.nlp.lm.core.LanguageModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import entity.Entity2;
import lattice.Lattice;
import rulelog.RuleLogger;
import search.intent.ScoredIntent;

/**
 * Merges the span of all matched tokens into one lattice node carrying the "after" token's norm,
 * slot and value.
 */
public class MergeRule extends Rule {

    public RuleElement target;

    public MergeRule(int priority, List<RuleElement> source, RuleElement target) {
        super(priority, source);
        this.target = target;
    }

    public MergeRule(MergeRule copy) {
        super(copy);
        this.target = copy.target;
    }

    @Override
    public void apply(Lattice lattice, ScoredIntent intent, RuleApplyPhase phase, LanguageModel languageModel) {
        int begin = -1;
        int end = -1;
        StringBuilder token = new StringBuilder();
        for (PathElement elem : getRouteInfo().getNodes()) {
            if (elem.getNodeId() == -1) {
                continue;
            }
            Entity2 entity = lattice.getNode(elem.getNodeId()).getEntity();
            if (begin == -1) {
                begin = entity.getBeginIndex();
            }
            end = entity.getEndIndex();
            token.append(entity.getToken());
        }
        if (begin == -1) {
            return;
        }
        String norm = target.getAlias() == null ? target.getToken() : target.getAlias();
        String slot = target.getRefSlot() == null ? "eps" : target.getRefSlot();
        String value = target.getRefValue() == null ? norm : target.getRefValue();
        lattice.insertToken(new Entity2(begin, end, token.toString(), norm, slot, value, EntityType.MERGE_PARSED_ENTITY), false, this);
        Map<String, String> info = new HashMap<>();
        info.put("source", sourceText());
        info.put("route", routeText());
        info.put("target", target.toKeyString());
        info.put("priority", priorityText());
        info.put("rule_type", "merge_rule");
        RuleLogger.log(lattice, intent, phase, info);
    }

    @Override
    public Rule copy() {
        return new MergeRule(this);
    }
}
