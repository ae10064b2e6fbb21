/*
 * Replaces recognized entity spans in a query with their tag text and maps positions between that
 * pattern string and the original query. mergeLowLevelParseResults collects the entities stored on
 * an ExtractInstance for the requested types. It builds the pattern string plus a TreeMap keyed by
 * each tag's offset in it, and subclasses match regexes against that string. getStartByLastEntity,
 * expandStart and expandEnd turn pattern-string positions back into original-query offsets, and
 * outputDebugInfo dumps a result as JSON.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.ExtractInstance;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public abstract class Parser {
    public abstract String getName();

    public abstract void parse(ExtractInstance extractInstance, boolean enableDebug);

    /**
     * If no requested type has a result on the instance, the query comes back unchanged with an
     * empty map.
     */
    public ParseResult mergeLowLevelParseResults(ExtractInstance extractInstance, List<EntityType> entityTypes) {
        String inputQuery = extractInstance.getQuery();

        List<Entity> allEntities = new ArrayList<>(16);

        for (EntityType entityType : entityTypes) {
            if (extractInstance.containsParseRueult(entityType)) {
                Set<ParseResult> parseResults = extractInstance.getParseResult(entityType);
                for (ParseResult parseResult : parseResults) {
                    allEntities.addAll(parseResult.getEntityMap().values());
                }
            }
        }

        // Sorting by start and then by end descending puts the longest entity first among those
        // sharing a start, so it is kept and the shorter ones are skipped below.
        Collections.sort(allEntities, new Comparator<Entity>() {
            @Override
            public int compare(Entity o1, Entity o2) {
                int result = o1.getStart() - o2.getStart();
                return ((result == 0) ? (o2.getEnd() - o1.getEnd()) : (result));
            }

        });
        TreeMap<Integer, Entity> entityMap = new TreeMap<Integer, Entity>();

        StringBuilder processedQuery = new StringBuilder();
        int queryIndex = 0;
        int entityOffset = 0;
        for (int i=0; i<allEntities.size(); i++) {
            Entity entity = allEntities.get(i);
            int start =  entity.getStart();
            int end =  entity.getEnd();
            String entityTag = entity.getEntityTag();
            // Drops any entity overlapping one already placed; spans 2..6 and 4..8 keep only 2..6.
            if (start < queryIndex) {
                continue;
            }

            processedQuery.append(inputQuery.substring(queryIndex, start));
            processedQuery.append(entityTag);
            // The key is the tag's position in the pattern string. In "abc123def", an entity 3..6
            // with an 8-character tag gets key 3 and raises entityOffset to 5, so an entity at
            // original 7 would get key 12.
            entityMap.put(start + entityOffset, entity);
            entityOffset += (entityTag.length() - (end - start));
            queryIndex = entity.getEnd();
        }

        processedQuery.append(inputQuery.substring(queryIndex));

        return new ParseResult(processedQuery.toString(), entityMap);
    }

    /**
     * Anchors on the last tag starting before queryIndex. For "abc"+8-char tag+"xy" from
     * "abc123xy", index 12 gives 12 + 6 - 11 = 7, because the tag ends at 11 and its entity ends
     * at 6. With no earlier tag, the index is returned as is.
     */
    public int getStartByLastEntity(int queryIndex, TreeMap<Integer, Entity> entityMap)
    {
        int offset = 0;
        Entity last = null;
        for (Map.Entry<Integer, Entity> entry : entityMap.entrySet()) {
            int key = entry.getKey();
            if (key >= queryIndex) {
                break;
            }
            last = entry.getValue();
            offset = key + last.getEntityTag().length();
        }
        return last != null ? queryIndex + last.getEnd() - offset : queryIndex;
    }

    /**
     * Subtracts the literal prefix before the group from the inner entity's original start. For
     * "过<Number>刻钟" the group is 1 character in, giving inner start - 1; -1 means no inner entity.
     */
    public int expandStart(Matcher match,  String groupName, Entity innerEntity) {
        if (innerEntity != null) {
            int groupOffset = match.start(groupName) - match.start();
            return innerEntity.getStart() - groupOffset;
        }
        return -1;
    }

    /**
     * Mirrors expandStart by adding the literal suffix after the group, such as 2 for "刻钟", to the
     * inner entity's end.
     */
    public int expandEnd(Matcher match, String groupName, Entity innerEntity) {
        if (innerEntity != null) {
            int groupOffset = match.end() - match.end(groupName);
            return innerEntity.getEnd() + groupOffset;
        }
        return -1;
    }

    /**
     * Entities are written in ascending key order, that is, in pattern-string order.
     */
    public void outputDebugInfo(DebugTool debugTool, ParseResult parseResult) {
        JsonObject debugTree = new JsonObject();
        debugTree.addProperty("parser", this.getClass().getName());
        debugTree.addProperty("pattern",parseResult.getResultPattern());
        JsonArray entities = new JsonArray();
        for (Map.Entry<Integer, Entity> entry : parseResult.getEntityMap().entrySet()) {
            entities.add(entry.getValue().toJson());
        }
        debugTree.add("entities", entities);
        debugTool.outputDebugInfo(debugTree.toString());
    }
}
