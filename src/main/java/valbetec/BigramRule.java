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
import lattice.LatticeNode;
import rulelog.RuleLogger;
import search.intent.ScoredIntent;

/**
 * Keeps a matched entity's slot only next to the given tokens: the token before it must be one of
 * "prev", or the token after it one of "post"; otherwise the entity falls back to a plain token.
 */
public class BigramRule extends Rule {

    public List<String> prev = new ArrayList<>();
    public List<String> post = new ArrayList<>();

    public BigramRule(int priority, List<RuleElement> source) {
        super(priority, source);
    }

    public BigramRule(BigramRule copy) {
        super(copy);
        this.prev = copy.prev;
        this.post = copy.post;
    }

    public void setPrev(List<String> prev) {
        this.prev = prev;
    }

    public void setPost(List<String> post) {
        this.post = post;
    }

    @Override
    public void apply(Lattice lattice, ScoredIntent intent, RuleApplyPhase phase, LanguageModel languageModel) {
        List<PathElement> nodes = getRouteInfo().getNodes();
        LatticeNode first = null;
        LatticeNode last = null;
        for (PathElement elem : nodes) {
            if (elem.getTrieId() != -1) {
                LatticeNode node = lattice.getNode(elem.getNodeId());
                if (first == null) {
                    first = node;
                }
                last = node;
            }
        }
        if (first == null) {
            return;
        }
        boolean prevOk = false;
        for (LatticeNode p : first.getPrevNodes()) {
            prevOk |= prev.contains(p.getEntity().getToken());
        }
        boolean postOk = false;
        for (LatticeNode n : last.getNextNodes()) {
            postOk |= post.contains(n.getEntity().getToken());
        }
        if (prevOk || postOk) {
            return;
        }
        for (PathElement elem : nodes) {
            if (elem.getTrieId() == -1) {
                continue;
            }
            Entity2 entity = lattice.getNode(elem.getNodeId()).getEntity();
            if (!"eps".equals(entity.getSlot())) {
                entity.setSlot("eps");
                entity.setSlotValue(entity.getToken());
                entity.setEntityType(EntityType.BIGRAM_ENTITY);
                expandable = true;
            }
        }
        Map<String, String> info = new HashMap<>();
        info.put("source", sourceText());
        info.put("route", routeText());
        info.put("priority", priorityText());
        info.put("rule_type", "bigram_rule");
        RuleLogger.log(lattice, intent, phase, info);
    }

    @Override
    public Rule copy() {
        return new BigramRule(this);
    }
}
