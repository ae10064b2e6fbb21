package valbetec;

import com.xiaomi.ai.nlp.lattice.rule.RuleApplyPhase;
import com.xiaomi.ai.nlp.lm.core.LanguageModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lattice.Lattice;
import rulelog.RuleLogger;
import search.intent.ScoredIntent;

/**
 * Sets the intent's action (and, when given, its score) once its source tokens are matched.
 */
public class ActionRule extends Rule {

    public String value;
    public Double score;

    public ActionRule(int priority, List<RuleElement> source) {
        super(priority, source);
    }

    public ActionRule(ActionRule copy) {
        super(copy);
        this.value = copy.value;
        this.score = copy.score;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setScore(double score) {
        this.score = score;
    }

    @Override
    public void apply(Lattice lattice, ScoredIntent intent, RuleApplyPhase phase, LanguageModel languageModel) {
        if (intent == null) {
            return;
        }
        intent.setAction(value);
        if (score != null) {
            intent.setScore(score);
        }
        Map<String, String> info = new HashMap<>();
        info.put("source", sourceText());
        info.put("route", routeText());
        info.put("target", value);
        info.put("priority", priorityText());
        info.put("rule_type", "action_rule");
        RuleLogger.log(lattice, intent, phase, info);
    }

    @Override
    public Rule copy() {
        return new ActionRule(this);
    }
}
