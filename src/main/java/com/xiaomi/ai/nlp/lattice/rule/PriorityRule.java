/*
 * Rewires a decoded lattice's best path so that a node matching a target element replaces the node
 * the rule matched. apply runs only in phases that work on the best path. It picks one path
 * element by priority type and passes it to applyUniPriority, applyFrontPriority or
 * applyEndPriority. UNI swaps one node in place. FRONT and END walk both chains with
 * findJoinNodeBackward or findJoinNodeForward to the node where they meet, flipping best-path
 * flags on the way, then relink the priority chain's next or prev pointers up to that node. On
 * success the rule is marked expandable and logged through RuleLogger.
 */
package com.xiaomi.ai.nlp.lattice.rule;

import com.xiaomi.ai.nlp.lattice.entity.EntityType;
import com.xiaomi.ai.nlp.lm.core.LanguageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import entity.Entity2;
import search.intent.ScoredIntent;
import lattice.Lattice;
import lattice.LatticeNode;
import valbetec.PathElement;
import valbetec.Rule;
import valbetec.RuleElement;
import rulelog.RuleLogger;

public class PriorityRule extends Rule {

    public enum PriorityType {
        UNI,
        FRONT,
        END,
    }

    /**
     * Holds the target elements, the "after" list from RuleBuilder, whose ref slot and token pick
     * the node to promote; the matched elements are held by the superclass.
     */
    public List<RuleElement> tokens = new ArrayList<RuleElement>();

    public PriorityType priorityType;

    /**
     * The token list is shared with the source rule, since getTokens returns the field itself.
     */
    public PriorityRule(PriorityRule obj) {
        super(obj);
        this.tokens = obj.getTokens();
        this.priorityType = obj.getPriorityType();
    }

    @Override
    public void apply(Lattice lattice, ScoredIntent intent, RuleApplyPhase phase, LanguageModel languageModel) {
        // Only AFTER_DECODING and KNOWLEDGE_ACTION set applyBestPath, so BEFORE_DECODING leaves
        // the lattice untouched.
        if (!phase.isApplyBestPath()) {
            return;
        }

        // 获取path上的match, 从匹配的时候path长度一定大于等于tokens长度, all token match是等于.
        List<PathElement> path = getRouteInfo().getNodes();
        List<RuleElement> tokens = getTokens();
        int tokensIndex = 0;
        boolean applied = false;
        // Throws on an empty target list; RuleBuilder rejects an empty "after" list for every
        // priority type.
        RuleElement currentToken = tokens.get(0);
        for (int m = 0; m < path.size(); m++) {
            PathElement matchNode = path.get(m);
            // Elements with trie id -1 are skipped and do not advance tokensIndex, so for FRONT a
            // skipped element at m 0 leaves nothing to apply.
            if (matchNode.getTrieId() == -1) {
                continue;
            }

            // Each kept element takes the next target element, and once they run out the last one
            // is reused; with two targets, the third kept element still uses the second.
            if (tokensIndex < getTokens().size()) {
                currentToken = getTokens().get(tokensIndex);
            }
            tokensIndex++;

            // FRONT only tries the first path element, END only the last, and UNI the first kept
            // element.
            if (priorityType == PriorityType.FRONT && m == 0) {
                applied = applyFrontPriority(lattice, matchNode, currentToken);
            } else if (priorityType == PriorityType.END && m == (path.size() - 1)) {
                applied = applyEndPriority(lattice, matchNode, currentToken);
            } else if (priorityType == PriorityType.UNI) {
                applied = applyUniPriority(lattice, matchNode, currentToken);
            } else {
                continue;
            }

            if (applied) {
                this.expandable = true;
            }
            // The loop stops after the first attempt whether or not it succeeded, so each call
            // rewires at most one node.
            break;
        }

        if (applied) {
            logRuleApplied(lattice, intent, phase);
        }
    }

    @Override
    public Rule copy() {
        return new PriorityRule(this);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = (result * 31) + tokens.hashCode();
        return result;
    }

    /**
     * Candidates are the nodes that begin where the matched node begins. The first in the set's
     * iteration order whose slot equals the target's ref slot wins, and for ref slot "eps" its
     * norm token must also equal the target token.
     */
    public final boolean applyUniPriority(Lattice lattice, PathElement element, RuleElement currentToken) {
        LatticeNode currNode = lattice.getNodes().get(element.getNodeId());
        Entity2 entity = currNode.getEntity();
        Set<LatticeNode> set = lattice.getStartIndex().get(entity.getBeginIndex());
        LatticeNode priorityNode = null;

        // 找到slot匹配的节点，slot为eps时还要求norm token与token相同
        for (LatticeNode node : set) {
            if (node.getEntity().getSlot().equals(currentToken.getRefSlot())
                    && (!currentToken.getRefSlot().equals("eps")
                    || node.getEntity().getNormToken().equals(currentToken.getToken()))) {
                priorityNode = node;
                break;
            }
        }

        // With no candidate the lattice is left unchanged. Otherwise the candidate is spliced
        // between currNode's prev and next, so both neighbours must be non-null.
        if (priorityNode == null) {
            return false;
        }

        // 将priorityNode裸晒出来，其实添加priority就是更改指针，顺序进行
        priorityNode.setPrev(currNode.getPrev());
        currNode.getPrev().setNext(priorityNode);
        priorityNode.setNext(currNode.getNext());
        currNode.getNext().setPrev(priorityNode);

        // Flags are swapped so the best path reads the promoted node instead of the node it
        // replaced.
        currNode.setOnBestPath(false);
        priorityNode.setOnBestPath(true);
        //维护优先路径上的所有的word
        priorityNode.getEntity().setEntityType(EntityType.PRIORITY_ENTITY);

        return true;
    }

    public final boolean applyFrontPriority(Lattice lattice, PathElement element, RuleElement currentToken) {
        LatticeNode currNode = lattice.getNodes().get(element.getNodeId());
        Entity2 entity = currNode.getEntity();
        // Candidates must end where the matched node ends, because the priority node takes over
        // currNode's successor and its chain is rebuilt backward from there.
        Set<LatticeNode> set = lattice.getEndIndex().get(entity.getEndIndex());
        LatticeNode priorityNode = null;

        // 找到slot匹配的节点，slot为eps时还要求norm token与token相同
        for (LatticeNode node : set) {
            if (node.getEntity().getSlot().equals(currentToken.getRefSlot())
                    && (!currentToken.getRefSlot().equals("eps")
                    || node.getEntity().getNormToken().equals(currentToken.getToken()))) {
                priorityNode = node;
                break;
            }
        }

        if (priorityNode == null) {
            return false;
        }

        // If the two chains never meet, the best-path flags are restored and nothing is relinked.
        LatticeNode joinNode = findJoinNodeBackward(currNode, priorityNode);
        if (joinNode == null) {
            markChain(priorityNode, false, false);
            markChain(currNode, true, false);
            return false;
        }

        // 将priorityNode裸晒出来，其实添加priority就是更改指针，顺序进行
        priorityNode.setNext(currNode.getNext());
        currNode.getNext().setPrev(priorityNode);

        // Walks prev pointers from the priority node back to the join node, pointing each visited
        // node's next at the node after it and tagging it PRIORITY_ENTITY, so forward traversal
        // follows the new chain.
        LatticeNode next = priorityNode.getPrev();
        LatticeNode followNodes = priorityNode;

        priorityNode.getEntity().setEntityType(EntityType.PRIORITY_ENTITY);

        while (next != joinNode) {
            next.setNext(followNodes);
            followNodes = next;
            followNodes.getEntity().setEntityType(EntityType.PRIORITY_ENTITY);
            next = next.getPrev();
        }

        // 将join node和最后一个相连即可
        joinNode.setNext(followNodes);
        return true;
    }

    public final boolean applyEndPriority(Lattice lattice, PathElement element, RuleElement currentToken) {
        // 获取lattice中current node
        LatticeNode currNode = lattice.getNodes().get(element.getNodeId());
        Entity2 entity = currNode.getEntity();
        // Candidates must begin where the matched node begins, mirroring the front case: the
        // priority node takes currNode's predecessor and its chain is rebuilt forward.
        Set<LatticeNode> set = lattice.getStartIndex().get(entity.getBeginIndex());
        LatticeNode priorityNode = null;

        // 找到slot匹配的节点，slot为eps时还要求norm token与token相同
        for (LatticeNode node : set) {
            if (node.getEntity().getSlot().equals(currentToken.getRefSlot())
                    && (!currentToken.getRefSlot().equals("eps")
                    || node.getEntity().getNormToken().equals(currentToken.getToken()))) {
                priorityNode = node;
                break;
            }
        }

        if (priorityNode == null) {
            return false;
        }

        //既然添加前面的词的前面路径，那么就要找到第一个交汇点
        LatticeNode joinNode = findJoinNodeForward(currNode, priorityNode);
        if (joinNode == null) {
            markChain(priorityNode, false, true);
            markChain(currNode, true, true);
            return false;
        }

        // 将priorityNode裸晒出来，其实添加priority就是更改指针，顺序进行
        priorityNode.setPrev(currNode.getPrev());
        currNode.getPrev().setNext(priorityNode);

        //维护优先路径上的所有的word
        LatticeNode next = priorityNode.getNext();
        LatticeNode followNodes = priorityNode;

        priorityNode.getEntity().setEntityType(EntityType.PRIORITY_ENTITY);
        // Walks next pointers from the priority node to the join node, pointing each visited
        // node's prev back at the node before it, so backward traversal follows the new chain.
        while (next != joinNode) {
            next.setPrev(followNodes);
            followNodes = next;
            followNodes.getEntity().setEntityType(EntityType.PRIORITY_ENTITY);
            next = next.getNext();
        }

        // 将join node和最后一个相连即可
        joinNode.setPrev(followNodes);
        return true;
    }

    /**
     * Advances two pointers like a merge: follow is the current chain, flagged off the best path,
     * and prev is the priority chain, flagged on. follow moves when only it has a successor, or
     * when its end index is not -1 and at most prev's; otherwise prev moves. Example: if follow
     * ends at 2 and prev at 4, follow moves to a node ending at 6; 6 > 4, so prev moves, and if
     * prev lands on that same node the ids match and it is returned flagged on. Returns null once
     * neither chain has a next node.
     */
    public LatticeNode findJoinNodeForward(LatticeNode follow, LatticeNode prev) {
        follow.setOnBestPath(false); // 用follow来做traceback, lattice history不能取消
        prev.setOnBestPath(true);
        while (follow.getId() != prev.getId()) {
            if ((follow.getNext() == null) && (prev.getNext() == null)) {
                return null;
            }

            if (((prev.getNext() == null) && (follow.getNext() != null)) ||
                ((follow.getEntity().getEndIndex() != -1) &&
                    (follow.getEntity().getEndIndex() <= prev.getEntity().getEndIndex()))) {
                follow = follow.getNext();
                follow.setOnBestPath(false); // 用follow来做traceback, lattice node状态不能取消
            } else {
                prev = prev.getNext();
                prev.setOnBestPath(true);
            }
        }

        follow.setOnBestPath(true);
        return follow;
    }

    /**
     * Backward twin of findJoinNodeForward, comparing begin indexes; the exit check tests
     * prev pointers.
     */
    public LatticeNode findJoinNodeBackward(LatticeNode follow, LatticeNode prev) {
        follow.setOnBestPath(false); // 用follow来做traceback, lattice history不能取消
        prev.setOnBestPath(true);
        while (follow.getId() != prev.getId()) {
            if ((follow.getPrev() == null) && (prev.getPrev() == null)) {
                return null;
            }

            // follow steps back while it alone has a predecessor or its begin index is not -1 and
            // at least prev's. Example: if follow begins at 5 and prev at 3, follow moves back
            // first.
            if (((prev.getPrev() == null) && (follow.getPrev() != null)) ||
                ((follow.getEntity().getBeginIndex() != -1) &&
                    (follow.getEntity().getBeginIndex() >= prev.getEntity().getBeginIndex()))) {
                follow = follow.getPrev();
                follow.setOnBestPath(false); // 用follow来做traceback, lattice node状态不能取消
            } else {
                prev = prev.getPrev();
                prev.setOnBestPath(true);
            }
        }

        follow.setOnBestPath(true);
        return follow;
    }

    /**
     * Sets the flag on the node and on every node reached through next (forward) or prev
     * (backward) until null. Callers use it after a failed join search to turn the priority chain
     * off and the current chain back on.
     */
    private static void markChain(LatticeNode node, boolean onBestPath, boolean forward) {
        while (node != null) {
            node.setOnBestPath(onBestPath);
            node = forward ? node.getNext() : node.getPrev();
        }
    }

    public PriorityType getPriorityType() {
        return priorityType;
    }

    public List<RuleElement> getTokens() {
        return tokens;
    }

    /**
     * The superclass receives the matched elements, and the field receives next, the target
     * elements.
     */
    public PriorityRule(int priority, List<RuleElement> tokens, List<RuleElement> next,
                        PriorityType priorityType) {
        super(priority, tokens);
        this.tokens = next;
        this.priorityType = priorityType;
    }

    public final void logRuleApplied(Lattice lattice,
                                     ScoredIntent intent,
                                     RuleApplyPhase phase) {
        Map<String, String> featureMap = new HashMap<>();
        featureMap.put("source", this.sourceText());
        featureMap.put("route", this.routeText());
        featureMap.put("target", this.getTargetText());
        featureMap.put("priority", priorityText());
        featureMap.put("rule_type", getRuleType());
        RuleLogger.log(lattice, intent, phase, featureMap);
    }

    public String getRuleType() {
        // e.g. FRONT gives "front_priority_rule", the RuleBuilder type name plus "_rule".
        return String.valueOf(priorityType).toLowerCase() + "_priority_rule";
    }

    public String getTargetText() {
        // Joins the target elements' key strings with single spaces and cuts off the trailing
        // space.
        StringBuilder sb = new StringBuilder();
        for (RuleElement col : tokens) {
            sb.append(col.toKeyString());
            sb.append(" ");
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }
}
