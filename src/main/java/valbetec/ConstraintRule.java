package valbetec;

import com.xiaomi.ai.nlp.lattice.entity.EntityType;
import com.xiaomi.ai.nlp.lattice.rule.RuleApplyPhase;
import com.xiaomi.ai.nlp.lm.core.LanguageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import entity.Entity2;
import lattice.Lattice;
import rulelog.RuleLogger;
import search.intent.ScoredIntent;

/**
 * Restricts the slot values its matched entities may take: a value in the exclusions, or outside
 * non-empty inclusions, is replaced with the default value (when one is given).
 */
public class ConstraintRule extends Rule {

    public List<String> inclusions = new ArrayList<>();
    public List<String> exclusions = new ArrayList<>();
    public String defaultValue;

    public ConstraintRule(int priority, List<RuleElement> source) {
        super(priority, source);
    }

    public ConstraintRule(ConstraintRule copy) {
        super(copy);
        this.inclusions = copy.inclusions;
        this.exclusions = copy.exclusions;
        this.defaultValue = copy.defaultValue;
    }

    public void setInclusions(List<String> inclusions) {
        this.inclusions = inclusions;
    }

    public void setExclusions(List<String> exclusions) {
        this.exclusions = exclusions;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public void apply(Lattice lattice, ScoredIntent intent, RuleApplyPhase phase, LanguageModel languageModel) {
        for (PathElement elem : getRouteInfo().getNodes()) {
            if (elem.getTrieId() == -1) {
                continue;
            }
            Entity2 entity = lattice.getNode(elem.getNodeId()).getEntity();
            String value = entity.getSlotValue();
            boolean allowed = !exclusions.contains(value) && (inclusions.isEmpty() || inclusions.contains(value));
            if (!allowed && defaultValue != null && !defaultValue.equals(value)) {
                entity.setSlotValue(defaultValue);
                entity.setEntityType(EntityType.CONSTRAINT_PARSED_ENTITY);
                expandable = true;
            }
        }
        Map<String, String> info = new HashMap<>();
        info.put("source", sourceText());
        info.put("route", routeText());
        info.put("priority", priorityText());
        info.put("rule_type", "constraint_rule");
        RuleLogger.log(lattice, intent, phase, info);
    }

    @Override
    public Rule copy() {
        return new ConstraintRule(this);
    }
}
