/*
 * Finds rules whose source patterns match paths through a lattice and applies them in rounds.
 * collectRules walks the lattice breadth-first from BOS while advancing partial RoutePaths through
 * the shared RuleTrie, and collects copies of the rules reached at each trie node. filterRules
 * then drops candidates whose route is unfinished or breaks a gap limit, a required slot value or
 * a slot type. applyRounds sorts the survivors by priority and applies each once; another round
 * runs only if an applied rule is expandable. Rules must be loaded into the trie before matching.
 */
package valbetec;

import com.typesafe.config.Config;

import com.typesafe.config.ConfigFactory;

import org.apache.commons.lang3.StringUtils;

import com.xiaomi.ai.nlp.lattice.rule.RuleApplyPhase;
import com.xiaomi.ai.nlp.lattice.rule.RuleBuilder;
import com.xiaomi.ai.nlp.lm.core.LanguageModel;
import entity.Entity2;
import lattice.Lattice;
import lattice.LatticeNode;
import me.ResourceIndex;
import search.intent.ScoredIntent;
import util.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class RuleMatcher {

    public RuleTrie trie;

    public final int maxRounds = 3;

    public RuleMatcher() {
        trie = new RuleTrie();
    }

    /**
     * 对 lattice 应用规则，最多进行 3 轮
     */
    public int applyRules(Lattice lattice, ScoredIntent intent, RuleApplyPhase phase, LanguageModel lm) {
        return applyRounds(lattice, intent, phase, lm, maxRounds);
    }

    /**
     * Returns how many rounds had an expandable rule applied. Example with maxRounds 3: round one
     * applies an expandable rule, so rounds becomes 1; round two applies only non-expandable
     * rules, so 1 is returned. The applied set lives across rounds, so a rule equal in class,
     * source and route to an earlier one is skipped.
     */
    public int applyRounds(Lattice lattice, ScoredIntent intent, RuleApplyPhase phase, LanguageModel lm, int maxRounds) {
        int rounds = 0;
        Set<Rule> applied = new HashSet<>();
        while (rounds < maxRounds) {
            boolean repeat = false;
            // 扫描整个词网，收集候选规则集合。
            List<Rule> rules = collectRules(lattice, phase.isApplyBestPath());
            if (rules.isEmpty()) {
                return rounds;
            }

            // 按照优先级升序排序，依次应用
            Collections.sort(rules);
            for (Rule rule : rules) {
                if (applied.contains(rule)) {
                    continue;
                } else {
                    applied.add(rule);
                    rule.apply(lattice, intent, phase, lm);
                    // 出现可扩展的规则后，标记需要继续下一轮
                    if (!repeat && !rule.expandable) {
                        continue;
                    }
                    repeat = true;
                }
            }
            // 如果本轮无可扩展的规则就结束
            if (!repeat) {
                return rounds;
            }
            rounds++;
        }

        return rounds;
    }

    /**
     * 从配置加载规则并插入 trie。
     * @param ruleFile
     * @param top
     * @param index
     */
    public void loadRules(String ruleFile, String top, ResourceIndex index) {
        loadRulesFrom(ConfigFactory.load(ruleFile), top, index);
    }

    /**
     * Each entry of the list under key top is parsed into rules, and all of them go into the trie.
     * Any failure is rethrown unchecked, and rules inserted before it stay in the trie.
     */
    public void loadRulesFrom(Config rules, String top, ResourceIndex index) {
        try {
            Iterable<? extends Config> rulesConfigList = rules.getConfigList(top);
            for (Config ruleConfig : rulesConfigList) {
                List<Rule> ruleList = RuleBuilder.parseRules(ruleConfig, index);
                for (Rule r : ruleList) {
                    trie.insert(r);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 判断当前节点是否紧接在 path 的最后一个节点之后，只有这样 path 才可以扩展到当前节点。
     *
     * @param lattice
     * @param routePath
     * @param node
     * @param bestSearchPath
     * @return
     */
    public final boolean canExtend(Lattice lattice, RoutePath routePath, LatticeNode node, boolean bestSearchPath) {
        // No adjacency constraint applies when there is no matched trie node (lastId -1), no
        // elements, or a last element with node id -1 such as the seed <-1,0>.
        if (routePath.getLastId() == -1) {
            return true;
        }
        int size = routePath.getNodes().size();
        if (size == 0) {
            return true;
        }
        int id = routePath.getNodes().get(size - 1).getNodeId();
        if (id == -1) {
            return true;
        }
        // On the best path, the node must directly follow the last path node through its single
        // prev link. On the full lattice, any of its predecessors may be that node.
        return bestSearchPath ? (node.getPrev() == lattice.getNode(id)) : node.getPrevNodes().contains(lattice.getNode(id));
    }

    public final List<RuleElement> makeElements(Entity2 entity) {
        List<RuleElement> elements = new ArrayList<>();
        // Uses the normalized token when present, else the raw token. Both elements carry the
        // entity's slot and slot value. Because trie keys compare only token and slot, the "<any>"
        // element reaches wildcard rule positions for that slot.
        final String t = (StringUtils.isNotEmpty(entity.getNormToken())) ? entity.getNormToken() : entity.getToken();
        // 同时加入 token 和 <any> 通配元素
        elements.add(new RuleElement(t, entity.getSlot(), entity.getSlotValue()));
        elements.add(new RuleElement("<any>", entity.getSlot(), entity.getSlotValue()));
        return elements;
    }

    /**
     * 判断 pathTrace 是否为新路径：如果队列中已有一条以 gap 结尾、与 pathTrace 前缀相同，
     * 且其最后一个元素对应的 entity 与当前节点覆盖相同区间的路径，则不必重复扩展。
     *
     * @param trace
     * @param pathTrace
     * @param lattice
     * @param currNode
     * @return
     */
    public final boolean isNovelPath(Queue<RoutePath> trace, RoutePath pathTrace, Lattice lattice, LatticeNode currNode) {
        // A new branch is redundant when a queued path ends in a gap and holds exactly pathTrace's
        // elements, compared one by one, plus that one gap. The gap must also cover an entity with
        // the same begin and end index as currNode's entity. Example: queued [<2,5>,<3,-1>] and
        // pathTrace [<2,5>], with node 3 and currNode both spanning 4..6, returns false.
        for (RoutePath path : trace) {
            // 只判断最后一个元素为 gap 的路径
            if (path.getNodes().get(path.getNodes().size() - 1).getTrieId() != -1) {
                continue;
            }

            int idx = 0;
            boolean similar = true;
            while (idx < path.getNodes().size() && idx < pathTrace.getNodes().size()) {
                final PathElement elem = path.getNodes().get(idx);
                if (!pathTrace.getNodes().get(idx).equals(elem)) {
                    similar = false;
                    break;
                }
                idx++;
            }

            if (similar && (idx == path.getNodes().size() - 1)) {
                final PathElement elem = path.getNodes().get(idx);
                final Entity2 entity = lattice.getNodes().get(elem.nodeId).getEntity();
                if (entity.getBeginIndex() == currNode.getEntity().getBeginIndex() &&
                        entity.getEndIndex() == currNode.getEntity().getEndIndex()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 剪枝机制：如果路径为空或最后一个元素为 gap，则去掉该规则。
     *
     * @param routeNodes
     * @param iterator
     * @return
     */
    public final boolean pruneUnfinished(List<PathElement> routeNodes, Iterator<Rule> iterator) {
        if (!routeNodes.isEmpty() && routeNodes.get(routeNodes.size() - 1).getTrieId() != -1) {
            return false;
        }

        iterator.remove();
        return true;
    }

    /**
     * 剪枝机制：如果最大允许的路径跳数 maxWindow != -1，且跳跃的跳数过长（>maxWindow) 则移除该候选规则
     *
     * @param routeNodes
     * @param refSlotList
     * @param iterator
     * @return
     */
    public final boolean pruneByWindow(List<PathElement> routeNodes, List<RuleElement> refSlotList, Iterator<Rule> iterator) {
        // Source elements are consumed in order, one per matched route element. gap counts the
        // gaps since the previous match, so each element's maxWindow bounds the gap before it.
        // Example: route [match, gap, gap, match] with the second source element at maxWindow 1
        // gives gap 2 > 1, and the rule is removed.
        int refIdx = 0;
        int gap = 0;
        for (final PathElement idx : routeNodes) {
            if (idx.getTrieId() != -1) {
                final RuleElement ruleElement = refSlotList.get(refIdx++);
                final int maxWindow = ruleElement.getMaxWindow();
                // 规则是否剪枝
                if (maxWindow != -1 && maxWindow < gap) {
                    iterator.remove();
                    return true;
                }
                gap = 0;
            } else {
                gap += 1;
            }
        }
        return false;
    }


    /**
     * 剪枝机制：如果存在匹配的 ref slot type 不一致，则去掉该候选规则（slot type 检验 ，如 INT 检查是否是数字）
     *
     * @param routeNodes
     * @param refSlotList
     * @param lattice
     * @param iterator
     * @return
     */
    public final boolean pruneByType(List<PathElement> routeNodes, List<RuleElement> refSlotList, Lattice lattice, Iterator<Rule> iterator) {
        int refIdx = 0;
        for (final PathElement idx : routeNodes) {
            if (idx.getTrieId() != -1) {
                final RuleElement ruleElement = refSlotList.get(refIdx++);
                // INTEGER needs the matched entity's slot value to pass StringUtils2.isInteger,
                // and STRING accepts anything. Any other slot type throws IllegalArgumentException
                // and aborts the whole collection.
                switch (ruleElement.getSlotType()) {
                    case INTEGER:
                        final LatticeNode node = lattice.getNode(idx.getNodeId());
                        final boolean isInteger = StringUtils2.isInteger(node.getEntity().getSlotValue());
                        if (!isInteger) {
                            iterator.remove();
                            return true;
                        }
                        break;
                    case STRING:
                        break;
                    default:
                        throw new IllegalArgumentException("unexpected ref slot type: " + ruleElement.getSlotType());
                }
            }
        }

        return false;
    }

    public final void filterRules(List<Rule> rules, Lattice lattice) {
        // 基于不同策略进行筛选，包括上面的剪枝策略
        for (Iterator<Rule> iterator = rules.iterator(); iterator.hasNext(); ) {
            Rule rule = iterator.next();
            List<RuleElement> refSlotList = rule.getSource();
            List<PathElement> routeNodes = rule.getRouteInfo().getNodes();

            // Each prune removes through the shared iterator and returns true. The short-circuit
            // keeps removals to at most one per rule, since a second iterator.remove on the same
            // element throws IllegalStateException.
            if (pruneUnfinished(routeNodes, iterator) ||
                    pruneByWindow(routeNodes, refSlotList, iterator) ||
                    pruneByRefValue(routeNodes, refSlotList, lattice, iterator)) {
                continue;
            }
            pruneByType(routeNodes, refSlotList, lattice, iterator);
        }
    }

    /**
     * 如果规则元素的 refValue 与对应 entity 的 slot value 都不为空且不一致，剪枝
     *
     * @param routeNodes
     * @param refSlotList
     * @param lattice
     * @param iterator
     * @return
     */
    public final boolean pruneByRefValue(List<PathElement> routeNodes, List<RuleElement> refSlotList, Lattice lattice, Iterator<Rule> iterator) {
        int refIdx = 0;
        for (final PathElement idx : routeNodes) {
            if (idx.getTrieId() != -1) {
                final RuleElement ruleElement = refSlotList.get(refIdx++);
                String refValue = ruleElement.getRefValue();
                LatticeNode node = lattice.getNode(idx.getNodeId());
                final Entity2 entity = node.getEntity();
                // Only null counts as unset here; an empty refValue must still equal the slot
                // value.
                if (refValue == null || entity.getSlotValue() == null) {
                    continue;
                }
                if (!refValue.equals(entity.getSlotValue())) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 从 BOS 开始逐层遍历 lattice，在 trie 上同步匹配，收集候选规则并剪枝。
     *
     * @param lattice
     * @param apply_best_path
     * @return
     */
    public List<Rule> collectRules(Lattice lattice, boolean apply_best_path) {
        // Paths are carried level by level. routePaths holds the paths built while visiting one
        // level of nodes and is drained at the start of the next, while size counts the current
        // level's nodes in que. The seed path [<-1,0>] sits at trie root 0, so a match can begin
        // at the first level.
        List<Rule> matchRules = new ArrayList<>();
        LinkedList<LatticeNode> que = new LinkedList<>();
        que.add(lattice.getBos());
        Set<LatticeNode> visit = new HashSet<>();
        LinkedList<RoutePath> routePaths = new LinkedList<>();
        routePaths.add(new RoutePath().addNode(new PathElement(-1, 0)));
        int size = 1;
        while (!que.isEmpty()) {
            List<RoutePath> currPaths = new ArrayList<>();
            boolean hasRoot = false;
            while (!routePaths.isEmpty()) {
                RoutePath p = routePaths.poll();
                hasRoot = (p.getLastId() == 0) || hasRoot;
                currPaths.add(p);
            }
            // When no path at trie root 0 survives from the previous level, a fresh seed is added
            // so a rule can start at any node of this level.
            if (!hasRoot) {
                currPaths.add(new RoutePath().addNode(new PathElement(-1, 0)));
            }

            int nextSize = 0;
            for (int k = 0; k < size; k++) {
                LatticeNode node = que.poll();
                // A node reachable from several predecessors is expanded only at the first level
                // where it appears. nextSize counts every enqueued successor, duplicates included,
                // so the next level polls them all.
                if (!visit.contains(node)) {
                    visit.add(node);
                    if (apply_best_path) {
                        if (node.getNext() != null) {
                            que.add(node.getNext());
                            nextSize++;
                        }
                    } else {
                        que.addAll(node.getNextNodes());
                        nextSize += node.getNextNodes().size();
                    }

                    // 对每条 path，只有第一个匹配上的元素会额外生成 gap 路径
                    for (RoutePath p : currPaths) {
                        boolean hasRuleMatch = false;
                        for (RuleElement elem : makeElements(node.getEntity())) {
                            // Tries the node's token element and then its <any> element as the
                            // next trie step from the path's last matched trie node.
                            int id = trie.childId(p.getLastId(), elem);
                            // 如果关联规则匹配不上
                            if (id == -1 && (p.getLastId() == 0 || (p.getGapCount() >= 4 && !apply_best_path) || hasRuleMatch)) {
                                continue;
                            }

                            // 只有当前节点紧接在 path 最后一个节点之后才扩展
                            if (canExtend(lattice, p, node, apply_best_path)) {
                                boolean extendable = true;
                                RoutePath np = p.copyFiltered();
                                // A gap branch is not queued when isNovelPath finds an equivalent
                                // queued path, but its rule lookup below still runs.
                                if (id == -1 && !isNovelPath(routePaths, np, lattice, node)) {
                                    extendable = false;
                                }
                                np.addNode(new PathElement(node.getId(), id));
                                // For a gap, lastId is unchanged, so rules ending at the previous
                                // trie node come back with a route ending in a gap.
                                // pruneUnfinished removes those later.
                                List<Rule> rules = trie.rulesAt(np.getLastId(), np);
                                if (rules != null) {
                                    matchRules.addAll(rules);
                                }

                                if (extendable) {
                                    routePaths.add(np);
                                }

                                // 在规则内部把当前节点当作 gap，继续搜索
                                if (id != -1 && p.getLastId() != 0 && !hasRuleMatch) {
                                    RoutePath gp = p.copyFiltered();
                                    if (isNovelPath(routePaths, gp, lattice, node)) {
                                        gp.addNode(new PathElement(node.getId(), -1));
                                        routePaths.add(gp);
                                    }
                                }
                                // Marks that this path already extended at this node, so a later
                                // <any> miss adds no gap and no second skip branch is made.
                                hasRuleMatch = true;
                            }
                        }
                    }
                }
            }
            size = nextSize;
        }

        filterRules(matchRules, lattice);
        return matchRules;
    }
}
