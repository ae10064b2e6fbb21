package lattice;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.lattice.entity.EntityType;
import com.xiaomi.ai.nlp.lm.core.LanguageModel;

import app.crf.CrfModel;
import app.crf.TokenSequence;
import entity.Entity2;
import me.ResourceIndex;
import util.Pair2;
import valbetec.Rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Word lattice: nodes are entities over character spans. startIndex and endIndex map a span
 * boundary to the nodes starting or ending there, which is how new nodes get linked.
 */
public class Lattice {
    public LatticeNode bos;
    public LatticeNode eos;
    public int nodeCount;
    public Map<Integer, Set<LatticeNode>> startIndex;
    public Map<Integer, Set<LatticeNode>> endIndex;
    public Map<Integer, LatticeNode> nodesById;
    public boolean compact;

    /**
     * bos ends at 0 and eos starts at n, the text length; bos takes id 0 and eos uses
     * Integer.MAX_VALUE so it never collides with counted ids.
     */
    public Lattice(int n, boolean compact) {
        startIndex = new HashMap<>();
        endIndex = new HashMap<>();
        nodesById = new HashMap<>();
        nodeCount = 0;
        Entity2 bosEntity = new Entity2(-1, 0, "<s>");
        bos = new LatticeNode(bosEntity, nodeCount++);
        nodesById.put(nodeCount - 1, bos);
        if (!endIndex.containsKey(bosEntity.getEndIndex()))
            endIndex.put(bosEntity.getEndIndex(), new HashSet<>());
        endIndex.get(bosEntity.getEndIndex()).add(bos);
        Entity2 eosEntity = new Entity2(n, -1, "</s>");
        eos = new LatticeNode(eosEntity, Integer.MAX_VALUE);
        nodesById.put(Integer.MAX_VALUE, eos);

        if (!startIndex.containsKey(eosEntity.getBeginIndex()))
            startIndex.put(eosEntity.getBeginIndex(), new HashSet<>());
        // Links existing nodes ending at n to eos; for n = 0 this links bos directly to eos.
        if (endIndex.containsKey(eosEntity.getBeginIndex())) {
            for (LatticeNode from : endIndex.get(eosEntity.getBeginIndex()))
                link(from, eos);
        }
        startIndex.get(eosEntity.getBeginIndex()).add(eos);
        if (!startIndex.containsKey(bosEntity.getBeginIndex()))
            startIndex.put(bosEntity.getBeginIndex(), new HashSet<>());
        startIndex.get(bosEntity.getBeginIndex()).add(bos);

        if (!endIndex.containsKey(eosEntity.getEndIndex()))
            endIndex.put(eosEntity.getEndIndex(), new HashSet<>());
        endIndex.get(eosEntity.getEndIndex()).add(eos);

        this.compact = compact;
    }

    public static Lattice fromTokens(String origText, boolean compact, List<Entity2> tokens) {
        Lattice ret = new Lattice(origText.length(), compact);
        for (Entity2 e : tokens) {
            ret.addToken(e, false);
        }
        return ret;
    }

    public static Lattice fromWords(String origText, boolean compact, ResourceIndex res, List<String> words) {
        return fromWordsWithSlots(origText, compact, res, new HashSet<>(), words);
    }
    /**
     * Words are laid end to end from offset 0, so "ab","c" cover spans [0,2) and [2,3); each word
     * also gets one node per matching slot not in filterSlots.
     */
    public static Lattice fromWordsWithSlots(String origText, boolean compact, ResourceIndex res,
                                             Set<String> filterSlots, List<String> words) {
        List<Entity2> tokens = new ArrayList<>();
        int b = 0;
        for (String w : words) {
            tokens.add(new Entity2(b, b + w.length(), w, w));
            Set<Pair2<String, String>> wordSlots = res.getNTokenSlot(w);
            for (Pair2<String, String> wordSlot : wordSlots) {
                String slotVal = wordSlot.getFirst();
                String slot = wordSlot.getSecond();
                if (filterSlots != null) {
                    if (filterSlots.contains(slot))
                        continue;
                }
                // An exact match of word and slot value counts as a parsed entity, anything else
                // as an alias.
                EntityType nt = w.equals(slotVal) ?
                        EntityType.INIT_PARSED_ENTITY :
                        EntityType.ALIAS_ENTITY;
                tokens.add(new Entity2(b, b + w.length(), w, slotVal, slot,
                        slotVal, nt));
            }
            b += w.length();
        }

        return fromTokens(origText, compact, tokens);
    }

    public final void link(LatticeNode from, LatticeNode to) {
        LatticeEdge e = new LatticeEdge(from, to, 0);
        from.addOutgoingEdge(e);
        to.addIncomingEdge(e);
    }

    public int addToken(Entity2 nv, boolean copyExists) {
        Rule rule = new Rule();
        return insertToken(nv, copyExists, rule);
    }

    /**
     * Returns the id of the existing equal node or of the last node added; expandable is set
     * whenever a node is added or changed.
     */
    public int insertToken(Entity2 nv, boolean copyExists, Rule rule) {
        List<Entity2> addedEntities = new ArrayList<>();

        if (startIndex.get(nv.getBeginIndex()) != null) {
            for (LatticeNode node : startIndex.get(nv.getBeginIndex())) {
                // An equal entity at the same start is updated in place rather than duplicated.
                if (node.getEntity().equals(nv)) {
                    if (node.getEntity().getEntityType() != nv.getEntityType()) {
                        node.getEntity().setEntityType(nv.getEntityType());
                        rule.expandable = true;
                    }
                    if (!node.getEntity().getSlotValue().equals(nv.getSlotValue())) {
                        node.getEntity().setSlotValue(nv.getSlotValue());
                        rule.expandable = true;
                    }
                    return node.getId();
                }
            }
        }

        rule.expandable = true;
        addedEntities.add(nv);

        // With copyExists, a plain token node over the same span is added too, unless the slot is
        // already "eps".
        if (copyExists && !nv.getSlot().equals("eps")) {
            Entity2 epsEntity = new Entity2(nv.getBeginIndex(), nv.getEndIndex(),
                    nv.getToken());
            addedEntities.add(epsEntity);
        }

        Set<LatticeNode> prevNodes;
        Set<LatticeNode> succNodes;
        for (Entity2 ae : addedEntities) {
            LatticeNode currNode = new LatticeNode(ae, nodeCount++);
            nodesById.put(nodeCount - 1, currNode);
            prevNodes = new HashSet<>();
            // Nodes ending where this one begins become its predecessors; if none exist it stays
            // unlinked on that side.
            if (endIndex.containsKey(ae.getBeginIndex()))
                prevNodes = endIndex.get(ae.getBeginIndex());
            for (LatticeNode prevNode : prevNodes) {
                link(prevNode, currNode);
            }
            if (!endIndex.containsKey(ae.getEndIndex()))
                endIndex.put(ae.getEndIndex(), new HashSet<>());
            endIndex.get(ae.getEndIndex()).add(currNode);

            succNodes = new HashSet<>();
            // Links forward to nodes that already start at this node's end, so insertion order
            // does not matter.
            if (startIndex.containsKey(ae.getEndIndex()))
                succNodes = startIndex.get(ae.getEndIndex());
            for (LatticeNode succNode : succNodes) {
                link(currNode, succNode);
            }

            if (!startIndex.containsKey(ae.getBeginIndex()))
                startIndex.put(ae.getBeginIndex(), new HashSet<>());
            startIndex.get(ae.getBeginIndex()).add(currNode);
        }

        return nodeCount - 1;
    }

    /**
     * Returns -1 unless both ends touch existing nodes, so the new node is always reachable on
     * both sides.
     */
    public int addTokenIfConnected(Entity2 nv) {
        if (!endIndex.containsKey(nv.getBeginIndex()) ||
            !startIndex.containsKey(nv.getEndIndex()))
            return -1;
        return addToken(nv, false);
    }

    /**
     * Follows bestPrev back from eos; requires a prior scoring pass or only eos is marked.
     */
    public void markBestPath() {
        LatticeNode node = eos;
        node.setOnBestPath(true);
        while(node.getPrev() != null) {
            LatticeNode bestPrev = node.getPrev();
            bestPrev.setOnBestPath(true);
            bestPrev.setNext(node);
            node = bestPrev;
        }
    }

    public final void resetScores() {
        for (Map.Entry<Integer, LatticeNode> entry : this.nodesById.entrySet()) {
            LatticeNode node = entry.getValue();
            if (node != null) {
                node.setCost(0);
                node.setScore(0);
                node.setOnBestPath(false);
                // Best links are cleared only on reachable nodes; others keep earlier values.
                if (node.isReachable()) {
                    node.setPrev(null);
                    node.setNext(null);
                }
                for (LatticeEdge edge : node.getOutgoingEdges()) {
                    edge.setWeight(0);
                    edge.setFeatures(new JsonObject());
                }
            }
        }
    }
    public void scoreForward(LanguageModel lm) {
        if (this.bos == null) return;
        this.bos.setScore(0);

        // Topological order ensures each node's score is final before its outgoing edges are
        // relaxed.
        for (LatticeNode node : sortedNodes()) {
            for (LatticeEdge edge : node.getOutgoingEdges()) {
                String context = nodeKey(edge.getFrom());
                JsonObject scoreDetails = lm.getScoreDetails(nodeKey(edge.getTo()), context);
                edge.setFeatures(scoreDetails);
                float score = scoreDetails.get("score").getAsFloat();
                edge.setWeight(score);

                float accuScore = edge.getFrom().getScore() + score;
                // A null bestPrev means the first incoming edge is always taken, even with a lower
                // score.
                if (edge.getTo().getPrev() == null ||
                    accuScore > edge.getTo().getScore()) {
                    edge.getTo().setPrev(node);
                    node.setNext(edge.getTo());
                    edge.getTo().setScore(accuScore);
                }
                if (node.getNext() == null)
                    node.setNext(edge.getTo());
            }
        }
    }

    public Map<Integer, Set<LatticeNode>> getStartIndex() {
        return this.startIndex;
    }

    public List<Set<LatticeNode>> extractBestPath() {
        List<Set<LatticeNode>> path = new ArrayList<>();
        LatticeNode node = bos.getNext();
        bos.setSelected(true);
        eos.setSelected(true);

        // Each step collects all nodes at that start with the same token, so a level may hold
        // several slot readings.
        while(node != null && node.getId() != this.eos.getId()) {
            int b = node.getEntity().getBeginIndex();
            String token = node.getEntity().getToken();
            Set<LatticeNode> vertices = startIndex.get(b);
            Set<LatticeNode> specVertices = new HashSet<>();
            for (LatticeNode vertex : vertices) {
                if (vertex.getEntity().getToken().equals(token)) {
                    specVertices.add(vertex);
                    vertex.setSelected(true);
                }
            }
            path.add(specVertices);
            node = node.getNext();
        }
        return path;
    }

    public Map<Integer, Set<LatticeNode>> getEndIndex() {
        return endIndex;
    }

    public LatticeNode getBos() {
        return bos;
    }

    public LatticeNode getNode(int nodeId) {
        return this.nodesById.get(nodeId);
    }

    public Map<Integer, LatticeNode> getNodes() {
        return nodesById;
    }

    public LatticeNode getEos() {
        return eos;
    }

    /**
     * Slot nodes are keyed by slot alone, so different tokens with one slot share a language-model
     * key.
     */
    public String nodeKey(LatticeNode node) {
        Entity2 entity = node.getEntity();
        if (entity.getToken().equals("<s>") || entity.getToken().equals("</s>"))
            return entity.getToken();
        if (entity.getSlot().equals("eps"))
            return entity.getToken() + "/" + entity.getSlot();
        return "<any>/" + entity.getSlot();
    }

    public boolean isCompact() {
        return this.compact;
    }

    public void scoreAndMark(LanguageModel lm) {
        this.scoreForward(lm);
        this.markBestPath();
    }

    public void scoreAndMarkWithContext(CrfModel crfModel, TokenSequence tokens,
                                        List<Set<LatticeNode>> nodesByLevel) {
        this.scoreWithContext(crfModel, tokens, nodesByLevel);
        this.markBestPath();
    }

    /**
     * Post-order DFS from bos; reversing the list gives topological order. Nodes unreachable from
     * bos are left out.
     */
    public final void topoVisit(LatticeNode node,
                                List<LatticeNode> visitedNodes,
                                Set<LatticeNode> visited) {
        if (visited.contains(node))
            return;
        else {
            visited.add(node);
            if (node == null) return;
            for (LatticeEdge edge : node.getOutgoingEdges()) {
                topoVisit(edge.getTo(), visitedNodes, visited);
            }
            visitedNodes.add(node);
        }
    }

    public List<LatticeNode> sortedNodes() {
        List<LatticeNode> nodeList = new ArrayList<>(nodesById.size());
        topoVisit(this.bos, nodeList, new HashSet<LatticeNode>());
        Collections.reverse(nodeList);
        return nodeList;
    }

    public void scoreWithContext(CrfModel crfModel, TokenSequence tokens,
                                 List<Set<LatticeNode>> nodesByTime)
    {
        if (this.bos == null) return;
        this.bos.setScore(0);
        for (LatticeEdge edge : this.bos.getOutgoingEdges()) {
            edge.setWeight(0);
        }
        for (LatticeEdge edge : this.eos.getIncomingEdges()) {
            edge.setWeight(0);
        }

        // Reset runs after the bos and eos edge weights are zeroed and clears all edge weights
        // again.
        this.resetScores();
        for (int i = 0; i < nodesByTime.size(); ++i) {
            Set<LatticeNode> nodes = nodesByTime.get(i);
            for (LatticeNode node : nodes) {
                String slot = node.getEntity().getSlot();
                double unigramScore = crfModel.getUnigramWeight(tokens, i, slot);
                node.setCost(unigramScore);

                for (LatticeEdge edge : node.getIncomingEdges()) {
                    if (edge.getFrom().isReachable() && edge.getTo().isReachable()) {
                        // Level 0 keeps weight 0 on its incoming edges, so only the unigram score
                        // counts.
                        if (i > 0) {
                            double bigramScore = crfModel.getBigramWeight(tokens,
                                    edge.getFrom().getEntity().getSlot(), i, slot);
                            edge.setWeight(bigramScore);
                        }
                        float accumulateScore = (float) (edge.getFrom().getScore() + edge.getWeight() + unigramScore);
                        if (edge.getTo().getPrev() == null ||
                                accumulateScore > edge.getTo().getScore()) {
                            edge.getTo().setPrev(edge.getFrom());
                            edge.getFrom().setNext(edge.getTo());
                            edge.getTo().setScore(accumulateScore);
                        }
                        if (edge.getFrom().getNext() == null) {
                            edge.getFrom().setNext(edge.getTo());
                        }
                    }
                }
                // At the last level the outgoing edges are also relaxed with no unigram term,
                // which scores eos.
                if (i == nodesByTime.size() - 1) {
                    for(LatticeEdge edge : node.getOutgoingEdges()) {
                        if (edge.getFrom().isReachable() &&
                            edge.getTo().isReachable()) {
                            float accumulateScore = (float) (edge.getFrom().getScore() + edge.getWeight() + 0.0);
                            if (edge.getTo().getPrev() == null ||
                                    accumulateScore > edge.getTo().getScore()) {
                                edge.getTo().setPrev(edge.getFrom());
                                edge.getFrom().setNext(edge.getTo());
                                edge.getTo().setScore(accumulateScore);
                            }
                            if (edge.getFrom().getNext() == null) {
                                edge.getFrom().setNext(edge.getTo());
                            }
                        }
                    }
                }
            }
        }
    }
}
