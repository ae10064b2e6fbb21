/*
 * Labels each character of a query with a CRF model, turns the labels into name and tag entities,
 * and can splice such entities into another lattice's best path. matchCrfQuery builds a lattice
 * with one candidate node per character and label, then scores it with the model loaded by
 * loadModel. formatCrfLattice reads the chosen labels back as Entity2 spans, and addCrfSlots
 * rewires a caller's lattice so that each span lies on its best path. loadModel must run before
 * matchCrfQuery, because crfModel is only assigned there.
 */
package com.xiaomi.ai.domain.phonecall.parser;

import com.xiaomi.ai.nlp.lattice.entity.EntityType;

import app.crf.CrfModel;
import app.crf.TokenSequence;
import entity.Entity2;
import lattice.Lattice;
import lattice.LatticeNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CrfLatticeTool {
    private static final Logger LOGGER = LoggerFactory.getLogger(CrfLatticeTool.class);
    private CrfModel crfModel;

    /**
     * Links the two nodes in both directions, which is how the best path is represented and then
     * walked through getNext.
     */
    private void changeBest(LatticeNode origin, LatticeNode after) {
        origin.setNext(after);
        after.setPrev(origin);
    }

    /**
     * 对crf lattice解析, 返回crf result list
     *
     * @param lattice lattice
     * @return crf result list
     */
    private List<Entity2> formatCrfLattice(Lattice lattice) {
        List<Entity2> resultList = new ArrayList<>();

        // Index 0 of each array is the name family ("u_") and index 1 the tag family ("t_"). S
        // marks a one-character entity, and B, M and E mark its begin, middle and end characters.
        List<String> crfLabels = Arrays.asList("name", "tag");
        String[] crfNames = new String[]{"name", "tag"};
        String[] crfSLabel = new String[]{"u_S", "t_S"};
        String[] crfBLabel = new String[]{"u_B", "t_B"};
        String[] crfMLabel = new String[]{"u_M", "t_M"};
        String[] crfELabel = new String[]{"u_E", "t_E"};

        LatticeNode begin = lattice.getBos();
        String crfLabel = "";
        String curEntityToken = "";
        int curStart = -1;

        begin = begin.getNext();
        // Walks the node chain from the node after BOS until EOS, reading each node's chosen label
        // from its slot.
        while (begin != null && begin.getId() != lattice.getEos().getId()) {
            int begin_idx = begin.getEntity().getBeginIndex();
            String token = begin.getEntity().getToken();
            String crfLabTag = begin.getEntity().getSlot();

            // A single-character name clears any half-built entity, so an unfinished B/M run
            // before it is dropped.
            if (crfLabTag.equals("u_S")) {
                crfLabel = "";
                curEntityToken = "";
                curStart = -1;
            }

            // Example for "abc" labelled u_B, u_E, t_S: u_B starts "a" at 0 as a name, and u_E
            // appends "b" and emits name [0,2) "ab". Then t_S starts and emits tag [2,3) "c" in
            // the i = 1 pass.
            for (int i = 0; i < 2; i++) {
                if (crfLabTag.equals(crfSLabel[i]) || crfLabTag.equals(crfBLabel[i])) {
                    crfLabel = crfNames[i];
                    curStart = begin_idx;
                    curEntityToken = token;
                }

                // Only extends an entity of the same family; an M or E label after a reset, or
                // from the other family, adds nothing.
                if (crfLabel.equals(crfNames[i]) &&
                        (crfLabTag.equals(crfMLabel[i]) || crfLabTag.equals(crfELabel[i]))) {
                    curEntityToken += token;
                }

                // Emission happens on S or E, and resetting afterwards keeps the next pass of the
                // loop from reusing the emitted state.
                if (crfLabTag.equals(crfSLabel[i]) || crfLabTag.equals(crfELabel[i])) {
                    LOGGER.debug("formatCrfLattice slot: {}, token:{}", crfLabel, curEntityToken);
                    // add prev node
                    if (curStart >= 0 && crfLabels.contains(crfLabel)) {
                        // The end index is the start plus the accumulated text length, which
                        // matches character positions because every token is one character.
                        Entity2 newEntity = new Entity2(curStart, curStart + curEntityToken.length(),
                                curEntityToken, curEntityToken, crfLabel);
                        resultList.add(newEntity);
                    }
                    crfLabel = "";
                    curEntityToken = "";
                    curStart = -1;
                }
            }

            begin = begin.getNext();
        }
        return resultList;
    }

    /**
     * Returns single-character entities for query positions from backOff up to the entity start,
     * then the entity itself, then single characters from its end up to forward. Example: entity
     * [3,5) with backOff 2 and forward 6 gives char 2, the entity, then char 5.
     */
    private List<Entity2> getAddEntities(int backOff, int forward, Entity2 entity, String query) {
        List<Entity2> entities = new ArrayList<>();
        int entityStart = entity.getBeginIndex();
        int entityEnd = entity.getEndIndex();
        for (int i = backOff; i < entityStart; i++) {
            char ch = query.charAt(i);
            entities.add(new Entity2(i, i + 1, String.valueOf(ch)));
        }
        entities.add(entity);
        for (int i = entityEnd; i < forward; i++) {
            char ch = query.charAt(i);
            entities.add(new Entity2(i, i + 1, String.valueOf(ch)));
        }
        return entities;
    }

    /**
     * 建立crf lattice中的entity objects
     *
     * @param query query text
     * @return list of entity objects
     */
    private List<Entity2> getCharEntities(String query) {

        // Every character gets one candidate node for each of these nine labels, including plain
        // "S", which formatCrfLattice maps to no entity. The label choice is left to the scoring
        // in matchCrfQuery.
        String[] slots = new String[]{"S", "u_S", "u_B", "u_M", "u_E", "t_S", "t_B", "t_M", "t_E"};
        List<Entity2> entities = new ArrayList<>();
        EntityType type = EntityType.INIT_PARSED_ENTITY;

        for (int i = 0; i < query.length(); i++) {
            String token = String.valueOf(query.charAt(i));
            for (int j = 0; j < slots.length; j++) {
                String slot = slots[j];
                Entity2 entity = new Entity2(i, i + token.length(), token, token, slot, token, type);
                entities.add(entity);
            }
        }

        return entities;
    }

    /**
     * CRF lattice网络图的节点设置
     *
     * @param lattice crf lattice
     * @return crf graph
     */
    private List<Set<LatticeNode>> getCrfGraphNodes(Lattice lattice) {
        // Collects the node sets starting at each position from 0 to just before EOS, in position
        // order, skipping positions with no nodes. Those nodes, plus BOS and EOS, are marked
        // reachable.
        List<Set<LatticeNode>> crfGraph = new ArrayList<>();

        lattice.getBos().setReachable(true);
        lattice.getEos().setReachable(true);

        Map<Integer, Set<LatticeNode>> startIndex = lattice.getStartIndex();
        for (int i = 0; i < lattice.getEos().getEntity().getBeginIndex(); i++) {
            if (startIndex.containsKey(i)) {
                Set<LatticeNode> nodes = startIndex.get(i);
                crfGraph.add(nodes);
                for (LatticeNode node : nodes) {
                    node.setReachable(true);
                }
            }
        }
        return crfGraph;
    }

    /**
     * 找出origin lattice中当前节点对应的crf lattice最短路径节点
     *
     * @param indexNodesMap index to lattice nodes
     * @param index         current index need handle
     * @return origin lattice中对应节点
     */
    private LatticeNode getShorestPathNode(Map<Integer, Set<LatticeNode>> indexNodesMap, int index) {
        // first node at this index that lies on the best path, or null
        LatticeNode shorestPathNode = null;

        Set<LatticeNode> nodeSetTmp = indexNodesMap.get(index);
        for (LatticeNode node : nodeSetTmp) {
            if (node.isOnBestPath()) {
                shorestPathNode = node;
                break;
            }
        }

        return shorestPathNode;
    }

    /**
     * add crf results into the lattice's best path
     *
     * @param crfResults crf results
     */
    public void addCrfSlots(List<Entity2> crfResults, Lattice curLattice, String query) {
        Map<Integer, Set<LatticeNode>> originStartNodes = curLattice.getStartIndex();
        Map<Integer, Set<LatticeNode>> originEndNodes = curLattice.getEndIndex();

        // For each CRF span, the boundaries are widened to the nearest positions where a best-path
        // node ends (left) and starts (right), so the span can be joined to the existing path.
        // Example: with best path "ab"[0,2), "cd"[2,4), "ef"[4,6), "gh"[6,8) and span [3,5), start
        // moves to 2 after "ab" and end moves to 6 before "gh". Then 'c', the span and 'f' replace
        // "cd" and "ef".
        for (Entity2 crfEntity : crfResults) {
            int start = crfEntity.getBeginIndex();
            int end = crfEntity.getEndIndex();

            //找到就近连通的节点
            if (!originEndNodes.containsKey(start) || getShorestPathNode(originEndNodes, start) == null) {
                // Stops at 0 even without a match; the null check below then skips the span.
                while (start > 0 && (!originEndNodes.containsKey(start) || getShorestPathNode(originEndNodes, start) == null)) {
                    start--;
                }
            }

            if (!originStartNodes.containsKey(end) || getShorestPathNode(originStartNodes, end) == null) {
                // Stops at the query length even without a match, and relies on the same null
                // check as the left side.
                while (end < query.length() && (!originStartNodes.containsKey(end) || getShorestPathNode(originStartNodes, end) == null)) {
                    end++;
                }
            }

            List<Entity2> addCharEntities = getAddEntities(start, end, crfEntity, query);
            LatticeNode curPreNode = getShorestPathNode(originEndNodes, start);
            LatticeNode curNextNode = getShorestPathNode(originStartNodes, end);
            if (curPreNode == null || curNextNode == null) {
                continue;
            }

            //最短路径中取消中间节点
            LatticeNode bestNode = curPreNode.getNext();
            // Nodes between the two anchors are only taken off the best path; they stay in the
            // lattice.
            while (bestNode != curNextNode && bestNode != null) {
                bestNode.setOnBestPath(false);
                bestNode = bestNode.getNext();
            }

            // Each new node is chained after the previous one, so the path runs from the left
            // anchor through the filler characters and the CRF entity, and is closed to the right
            // anchor afterwards.
            for (Entity2 charEntity : addCharEntities) {
                //添加新的节点到lattice中
                int addTokenId = curLattice.addToken(charEntity, false);
                LatticeNode node = curLattice.getNode(addTokenId);
                node.setOnBestPath(true);
                changeBest(curPreNode, node);
                curPreNode = node;
            }

            changeBest(curPreNode, curNextNode);
        }
    }

    /**
     * The path is resolved with Class.getResourceAsStream, so it is relative to this class's
     * package unless it starts with "/".
     */
    public void loadModel(String crfModelFile) throws IOException {
        LOGGER.debug("load crf path:" + crfModelFile);
        ClassLoader classLoader = getClass().getClassLoader();
        InputStream fin = getClass().getResourceAsStream(crfModelFile);
        loadModel(fin);
    }

    public List<Entity2> matchCrfQuery(String query) {
        List<Entity2> entities = getCharEntities(query);
        // The token sequence holds one line per character in query order and is passed with the
        // lattice to the model scoring.
        Lattice crfLattice = Lattice.fromTokens(query, true, entities);
        TokenSequence sequence = new TokenSequence(query.length(), 1);
        for (int i = 0; i < query.length(); i++) {
            String slot = String.valueOf(query.charAt(i));
            sequence.addLine(slot);
        }
        crfLattice.scoreAndMarkWithContext(crfModel, sequence, getCrfGraphNodes(crfLattice));
        return formatCrfLattice(crfLattice);
    }

    /**
     * Replaces any previously loaded model with a fresh one read from the stream.
     */
    public void loadModel(InputStream fin) throws IOException {
        crfModel = new CrfModel();
        crfModel.load(fin);
    }
}
