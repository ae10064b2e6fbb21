/*
 * Rule that rewrites each matched lattice entity into the entity described by the target element
 * at the same position. apply pairs the i-th non-gap route element with source and target element
 * i and inserts a replacement entity into the lattice. In the best-path phase, it also swaps the
 * new node into the best-path chain in place of the old one. It then logs the rule through
 * RuleLogger. Copies share the target list with the original.
 */
package valbetec;

import org.apache.commons.lang3.StringUtils;

import com.xiaomi.ai.nlp.lattice.entity.EntityType;
import com.xiaomi.ai.nlp.lattice.rule.RuleApplyPhase;
import com.xiaomi.ai.nlp.lm.core.LanguageModel;
import entity.Entity2;
import lattice.Lattice;
import lattice.LatticeNode;
import rulelog.RuleLogger;
import search.intent.ScoredIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把匹配到的 entity 重写为目标 entity 的规则
 */
public class TransformRule extends Rule {

    /**
     * 重写目标，与 source 中的元素一一对应
     */
    public List<RuleElement> targetElems = new ArrayList<>();

    /**
     * 复制构造
     *
     * @param copy
     */
    public TransformRule(TransformRule copy) {
        super(copy);
        targetElems = new ArrayList<>();
        targetElems  = copy.getTargetElems();
    }

    @Override
    public void apply(Lattice lattice, ScoredIntent intent, RuleApplyPhase phase, LanguageModel languageModel) {
        int refIdx = 0;
        // Gaps consume no source or target element, so route [<2,4>,<3,-1>,<5,6>] pairs node 2
        // with element 0 and node 5 with element 1.
        for (final PathElement idx : getRouteInfo().getNodes()) {
            if (idx.getTrieId() != -1) {
                final RuleElement ruleElem = getSource().get(refIdx);
                final RuleElement refElem = getTargetElems().get(refIdx);
                refIdx++;

                // 防止不必要的 rewrite
                if (refElem.equals(ruleElem)) {
                    continue;
                }
                // 从 lattice 原始 token 层面得到的 entity
                final Entity2 entity = lattice.getNodes().get(idx.getNodeId()).getEntity();

                // A blank target alias or refValue keeps the original entity's normalized token or
                // slot value. The span and raw token always come from the original entity.
                final String normToken = StringUtils.isBlank(refElem.getAlias()) ? entity.getNormToken() : refElem.getAlias();
                final String slotValue = StringUtils.isBlank(refElem.getRefValue()) ? entity.getSlotValue() : refElem.getRefValue();
                final Entity2 replEntity = new Entity2(entity.getBeginIndex(), entity.getEndIndex(), entity.getToken(),
                        normToken, refElem.getRefSlot(), slotValue, EntityType.TRANSFORM_PARSED_ENTITY);
                // 1. 在词网中找到 idx 所对应的片段，加入新片段
                int id = lattice.insertToken(replEntity, false, this);
                if (phase.isApplyBestPath()) {
                    // 2. 将原词网相关边移到新结点上，原词网中的相关边删除
                    final LatticeNode oldNode = lattice.getNodes().get(idx.getNodeId());
                    oldNode.setOnBestPath(false);

                    LatticeNode newNode = lattice.getNodes().get(id);
                    newNode.setOnBestPath(true);
                    relinkNodes(oldNode, newNode);
                }
            }
        }

        // Logging happens even when every element was skipped as unchanged.
        emitRuleInfo(lattice, intent, phase);
    }

    @Override
    public Rule copy() {
        return new TransformRule(this);
    }

    @Override
    public int hashCode() {
        int res = super.hashCode();
        res = res * 31 + targetElems.hashCode();
        return res;
    }

    /**
     * Splices newNode into oldNode's place in the prev/next chain: newNode takes oldNode's next
     * and prev, and those neighbours point back to newNode. oldNode's own links are left as they
     * were.
     */
    public final void relinkNodes(LatticeNode oldNode, LatticeNode newNode) {

        // 新节点接上旧节点的后继
        newNode.setNext(oldNode.getNext());
        // 后继节点的前驱指向新节点
        if (oldNode.getNext() != null) {
            oldNode.getNext().setPrev(newNode);
        }

        // 前驱节点的后继指向新节点
        LatticeNode last = oldNode.getPrev();
        if (last != null) {
            last.setNext(newNode);
        }
        // 新节点的前驱设为旧节点的前驱
        newNode.setPrev(last);
    }

    public TransformRule(int priority, List<RuleElement> source, List<RuleElement> targetElems) {
        super(priority, source);
        this.targetElems = targetElems;
    }

    public List<RuleElement> getTargetElems() {
        return targetElems;
    }

    public final void emitRuleInfo(Lattice lattice, ScoredIntent intent, RuleApplyPhase phase) {

        Map<String, String> ruleToString = new HashMap<>();
        ruleToString.put("source", sourceText());
        ruleToString.put("route", routeText());
        ruleToString.put("target", targetText());
        ruleToString.put("priority", priorityText());
        ruleToString.put("rule_type", getRuleType());

        RuleLogger.log(lattice, intent, phase, ruleToString);
    }

    public String getRuleType() {
        return "transform_rule";
    }

    /**
     * Space-joined key strings of the target elements; for example, two elements give "x/s y/t".
     */
    public String targetText() {
        StringBuilder sb = new StringBuilder();
        for (RuleElement l : targetElems) {
            sb.append(l.toKeyString());
            sb.append(" ");
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }
}
