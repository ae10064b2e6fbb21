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
 * Splits one matched token into the "after" tokens, which together cover the same characters:
 * each becomes a lattice node over its own part of the span.
 */
public class NormRule extends Rule {

    public List<RuleElement> targetElems;

    public NormRule(int priority, List<RuleElement> source, List<RuleElement> targetElems) {
        super(priority, source);
        this.targetElems = targetElems;
    }

    public NormRule(NormRule copy) {
        super(copy);
        this.targetElems = copy.targetElems;
    }

    @Override
    public void apply(Lattice lattice, ScoredIntent intent, RuleApplyPhase phase, LanguageModel languageModel) {
        for (PathElement elem : getRouteInfo().getNodes()) {
            if (elem.getTrieId() == -1) {
                continue;
            }
            Entity2 entity = lattice.getNode(elem.getNodeId()).getEntity();
            int begin = entity.getBeginIndex();
            for (RuleElement target : targetElems) {
                int end = begin + target.getToken().length();
                String token = entity.getToken().substring(begin - entity.getBeginIndex(), end - entity.getBeginIndex());
                String norm = target.getAlias() == null ? target.getToken() : target.getAlias();
                String slot = target.getRefSlot() == null ? "eps" : target.getRefSlot();
                String value = target.getRefValue() == null ? norm : target.getRefValue();
                lattice.insertToken(new Entity2(begin, end, token, norm, slot, value, EntityType.NORM_PARSED_ENTITY), false, this);
                begin = end;
            }
        }
        Map<String, String> info = new HashMap<>();
        info.put("source", sourceText());
        info.put("route", routeText());
        info.put("priority", priorityText());
        info.put("rule_type", "norm_rule");
        RuleLogger.log(lattice, intent, phase, info);
    }

    @Override
    public Rule copy() {
        return new NormRule(this);
    }
}
