/*
 * Base rule: a source pattern of RuleElements stored in RuleTrie, a priority, and the route it
 * matched once RuleTrie hands out a copy. Its apply does nothing; subclasses override apply and
 * copy to rewrite the lattice. Sorting uses ascending priority. Equality uses class, source and
 * route, so the matcher's applied set skips a rule already applied on the same route.
 */
package valbetec;

import lattice.Lattice;
import com.xiaomi.ai.nlp.lattice.rule.RuleApplyPhase;
import com.xiaomi.ai.nlp.lm.core.LanguageModel;
import search.intent.ScoredIntent;

import java.util.List;

public class Rule implements Comparable<Rule> {

    /**
     * 规则的原始输入部分
     */
    public List<RuleElement> source;
    /**
     * 规则匹配上的路径
     */
    public RoutePath routeInfo;

    /**
     * 应用后是否需要继续下一轮规则匹配
     */
    public boolean expandable = false;

    /**
     * 规则优先级
     */
    public int priority;

    public Rule() {
        source = null;
        routeInfo = null;
    }

    /**
     * Copies share the source list and take the priority. routeInfo is left null for
     * RuleTrie.rulesAt to set, and expandable keeps its default false.
     */
    public Rule(Rule copy) {
        source = copy.source;
        priority = copy.priority;
    }

    public void apply(Lattice lattice, ScoredIntent intent, RuleApplyPhase phase, LanguageModel languageModel) {
        // 基类规则不做改写
    }

    @Override
    public int compareTo(Rule rule) {
        // Ascending order: a rule with priority 1 sorts before one with priority 5, so lower
        // numbers are applied first.
        return this.priority - rule.getPriority();
    }

    public Rule copy() {
        return new Rule(this);
    }

    public int getPriority() {
        return priority;
    }

    public RoutePath getRouteInfo() {
        return routeInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Rule r = (Rule) obj;

        return source.equals(r.source) && routeInfo.equals(r.routeInfo);
    }

    public List<RuleElement> getSource() {
        return source;
    }

    public String priorityText() {
        return "" + priority;
    }

    @Override
    public int hashCode() {
        // The simple class name is mixed in, so subclasses with the same source and route hash
        // apart.
        int res = 31 + getClass().getSimpleName().hashCode();
        res = res * 31 + source.hashCode();
        res = res * 31 + routeInfo.hashCode();
        return res;
    }

    public String routeText() {
        return routeInfo.toKeyString();
    }

    /**
     * Space-joined key strings of the source elements; TransformRule logs this text.
     */
    public String sourceText() {
        StringBuilder sb = new StringBuilder();
        for (RuleElement l : source) {
            sb.append(l.toKeyString());
            sb.append(" ");
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    public void setRouteInfo(RoutePath routeInfo) {
        this.routeInfo = routeInfo;
    }

    @Override
    public String toString() {
        return "Rule{" +
                "source=" + source +
                ", routeInfo=" + routeInfo +
                ", priority=" + priority +
                '}';
    }

    public Rule(int priority, List<RuleElement> source) {
        this.priority = priority;
        this.source = source;
    }
}
