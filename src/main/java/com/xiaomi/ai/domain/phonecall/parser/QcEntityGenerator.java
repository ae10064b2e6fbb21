/*
 * Finds spans of a lattice whose pinyin matches an "operation" resource token and adds them as
 * operation entities. The constructor indexes every operation token under each of its pinyin
 * readings. addQcEntity looks up each lattice node's token in that index and adds one entity per
 * hit over the node's span. getQc rewrites a string by writing entity tokens over the positions
 * those entities cover.
 */
package com.xiaomi.ai.domain.phonecall.parser;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.xiaomi.ai.nlp.contact.common.PinyinSegmenter;

import entity.Entity2;
import lattice.Lattice;
import lattice.LatticeNode;

import me.ResourceIndex;
import me.ResourceIndex.TokenResource;

public class QcEntityGenerator {
    public class ResourceItem {
        private String token;
        private String normToken;
        private JsonObject metaInfo;

        public ResourceItem(String token, String normToken, JsonObject metaInfo) {
            this.token = token;
            this.normToken = normToken;
            this.metaInfo = metaInfo;
        }

        public JsonObject getMetaInfo() {
            return this.metaInfo;
        }

        public String getNormToken() {
            return this.normToken;
        }

        public String getToken() {
            return this.token;
        }
    }

    /**
     * One pinyin key can hold several tokens with the same reading, and a polyphonic token appears
     * under each of its readings.
     */
    private Map<String, List<ResourceItem>> qcTokenMap = new HashMap<>();
    public QcEntityGenerator(ResourceIndex resourceIndex) {
        for (TokenResource t : resourceIndex.getResources("operation")) {
            String token = t.getToken();
            for (PinyinSegmenter.PinyinCombination combination : PinyinSegmenter.getInstance().segmentsWithPolyphone(token, false)) {
                String plainKey = combination.getPlainKey();
                if (!qcTokenMap.containsKey(plainKey)) {
                    qcTokenMap.put(plainKey, new ArrayList<>());
                }
                ResourceItem item = new ResourceItem(token, t.getNormToken(), t.getMeta());
                qcTokenMap.get(plainKey).add(item);
            }
        }
    }

    public List<Entity2> addQcEntity(Lattice lattice) {
        List<Entity2> entities = new ArrayList<>();
        // Every node is tried, and each matching resource item yields its own entity, so one node
        // can produce several operation entities.
        for (Map.Entry<Integer, LatticeNode> nodeEntry : lattice.getNodes().entrySet()) {
            LatticeNode node = nodeEntry.getValue();
            Entity2 entity = node.getEntity();
            for (PinyinSegmenter.PinyinCombination combination : PinyinSegmenter.getInstance().segmentsWithPolyphone(entity.getToken(), false)) {
                String plainKey = combination.getPlainKey();
                if (!qcTokenMap.containsKey(plainKey)) {
                    continue;
                }
                for (ResourceItem item : qcTokenMap.get(plainKey)) {
                    entities.add(new Entity2(entity.getBeginIndex(), entity.getEndIndex(), item.getToken(),
                            item.getNormToken(), "operation", entity.getSlotValue(),
                            entity.getEntityType(), item.getMetaInfo()));
                }
            }
        }

        // The returned list holds every candidate, whether or not addTokenIfConnected placed it in
        // the lattice.
        for (Entity2 entity : entities) {
            lattice.addTokenIfConnected(entity);
        }
        return entities;
    }

    /**
     * Overwrites the characters of token in [begin, end) of each entity with that entity's own
     * token, in list order, so a later overlapping entity wins. Example: "abcde" with an entity
     * [1,3) whose token is "xy" gives "axyde".
     */
    public String getQc(String token, List<Entity2> qcEntities) {
        StringBuilder stringBuilder = new StringBuilder(token);
        for (Entity2 entity : qcEntities) {
            int beginIndex = entity.getBeginIndex();
            int endIndex = entity.getEndIndex();
            for (int i = beginIndex; i < endIndex; i++) {
                stringBuilder.setCharAt(i, entity.getToken().charAt(i - beginIndex));
            }
        }
        return stringBuilder.toString();
    }
}
