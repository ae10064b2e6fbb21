/*
 * Combines already-parsed year, month, week, day, hour, minute and second entities into larger
 * DateTimeEntity spans. parse walks the merged low-level pattern one token at a time. It folds
 * each unit into the current entity while the units get finer, and closes the entity when an equal
 * or coarser unit or other text appears. After "到" or "至" the finished entity is held as pending
 * and later folded into the next one, forming a range. Each closed entity's span in the query is
 * replaced by its tag, and the result map is keyed by positions in that rewritten string.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.xiaomi.ai.nlp.factoid.ExtractInstance;
import com.xiaomi.ai.nlp.factoid.entities.DateTimeEntity;
import com.xiaomi.ai.nlp.factoid.entities.DateTimeUnitEntity;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DateTimeParser extends Parser{
    private static List<EntityType> lowLevelEntityTypes = Arrays.asList(EntityType.Year, EntityType.Month, EntityType.Week,
            EntityType.Day, EntityType.Hour, EntityType.Minute, EntityType.Second);

    /**
     * A grain rank for each low-level tag, where a larger number means a coarser unit. parse
     * compares these ranks to decide whether a unit continues the current entity.
     */
    private static Map<String, Integer> lowLevelTagGrain = new HashMap<>();
    static {
        lowLevelTagGrain.put("<Year>", 8);
        lowLevelTagGrain.put("<Month>", 7);
        lowLevelTagGrain.put("<Week>", 6);
        lowLevelTagGrain.put("<Day>", 5);
        lowLevelTagGrain.put("<Hour>", 3);
        lowLevelTagGrain.put("<Minute>", 2);
        lowLevelTagGrain.put("<Second>", 1);
    }

    /**
     * Splits a low-level pattern into tokens, each either a whole tag such as "<Day>" or a single
     * character. Adding up the token lengths then tracks the position in the pattern.
     */
    public class TokenScanner {
        public String s;
        public int pos;
        public int len;

        public TokenScanner(String s) {
            this.s = s;
            this.len = s.length();
        }

        public boolean hasNextToken() {
            return pos < len - 1;
        }

        public String nextToken() {
            // A tag is read through its closing '>'. If no '>' follows, the rest of the string
            // comes back as one token.
            if (s.charAt(pos) == '<') {
                int start = pos;
                while (pos < len && s.charAt(pos) != '>') {
                    pos += 1;
                }
                if (pos < len) {
                    pos += 1;
                }
                return s.substring(start, pos);
            } else {
                pos += 1;
                return s.substring(pos - 1, pos);
            }
        }
    }

    @Override
    public String getName() {
        return "DateTimeParser";
    }

    @Override
    public void parse(ExtractInstance extractInstance, boolean debug) {
        DateTime currentRefDate = extractInstance.getRefDate();

        String query = extractInstance.getQuery();
        StringBuilder resultQuery = new StringBuilder();
        TreeMap<Integer, Entity> resultEntityMap = new TreeMap<>();


        ParseResult lowLevelParseResult = mergeLowLevelParseResults(extractInstance, lowLevelEntityTypes);
        if (debug) {
            outputDebugInfo(extractInstance.getDebugTool(), lowLevelParseResult);
        }

        ParseResult parseResult = null;
        // With no low-level entity there is nothing to combine, so the else branch keeps the query
        // unchanged and the map empty.
        if (lowLevelParseResult != null && lowLevelParseResult.getEntityMap().size() > 0) {
            String lowLevelQuery = lowLevelParseResult.getResultPattern();
            TreeMap<Integer, Entity> lowLevelParseEntityMap = lowLevelParseResult.getEntityMap();
            DateTimeEntity currentEntity = new DateTimeEntity(query, currentRefDate, null);
            // offset is the total change in length of the rewritten result compared with the
            // query, which keeps resultEntityMap keys pointing into resultQuery. Replacing a
            // 5-character span with a 12-character tag adds 7 to every later key.
            int offset = 0;
            // 100 is above every grain rank, so the first unit after a reset always merges.
            int highestGrain = 100;
            // position in the low-level pattern
            int lowLevelPos = 0;
            // position in the original query already copied to the result
            int queryPos = 0;
            TokenScanner tokenScanner = new TokenScanner(lowLevelQuery);
            DateTimeEntity pendingEntity = null;
            while (tokenScanner.hasNextToken()) {
                String token = tokenScanner.nextToken();
                if (lowLevelTagGrain.containsKey(token)) {
                    // Low-level entities are keyed by their start in the low-level pattern, and
                    // lowLevelPos tracks that start.
                    DateTimeUnitEntity lowLevelEntity = (DateTimeUnitEntity)lowLevelParseEntityMap.get(lowLevelPos);
                    int grain = lowLevelTagGrain.get(token);
                    // Example: <Month> (7) followed by <Day> (5) merges, because 5 < 7. A second
                    // Day-rank unit also merges when its grain type is PARTOFDAY, so a day
                    // followed by a part of day stays one entity.
                    if ((grain < highestGrain)
                            || (grain == highestGrain && grain == 5 && lowLevelEntity.getGrainType() == GrainType.PARTOFDAY)) {
                        // 更加详细的时间实体在后
                        currentEntity.mergeWith(lowLevelEntity, grain);
                    } else {
                        // 详细时间实体在不详细实体前
                        if (pendingEntity != null) {
                            // A pending range start is folded into the current entity before that
                            // entity is closed.
                            currentEntity.mergeWith(pendingEntity);
                            pendingEntity = null;
                        }
                        // Only a valid entity is written out, and only then does the current unit
                        // start the next entity.
                        if (currentEntity.isValid()) {
                            resultEntityMap.put(currentEntity.getStart() + offset, currentEntity);
                            // The key was computed from the offset before this update, so the
                            // update only shifts entities that come later.
                            offset += currentEntity.getEntityTag().length() -
                                    (currentEntity.getEnd() - currentEntity.getStart());
                            resultQuery.append(query, queryPos, currentEntity.getStart());
                            resultQuery.append(currentEntity.getEntityTag());
                            queryPos = currentEntity.getEnd();
                            currentEntity = new DateTimeEntity(query, currentRefDate, null);
                            currentEntity.mergeWith(lowLevelEntity, grain);
                        }
                    }
                    // The rank is recorded even when the unit did not merge, so the next unit is
                    // compared against this one.
                    highestGrain = grain;
                } else if ((token.equals("到") || token.equals("至")) && currentEntity.isValid()) {
                    // The finished entity becomes the start of a range. The units that follow
                    // build a fresh entity, which absorbs the pending one when it is closed.
                    pendingEntity = currentEntity;
                    currentEntity = new DateTimeEntity(query, currentRefDate, null);
                    highestGrain = 100;
                } else if (!token.equals("的")) {
                    if (pendingEntity != null) {
                        currentEntity.mergeWith(pendingEntity);
                        pendingEntity = null;
                    }
                    if (currentEntity.isValid()) {
                        resultEntityMap.put(currentEntity.getStart() + offset, currentEntity);
                        offset += currentEntity.getEntityTag().length() -
                                (currentEntity.getEnd() - currentEntity.getStart());
                        resultQuery.append(query.substring(queryPos, currentEntity.getStart()));
                        resultQuery.append(currentEntity.getEntityTag());
                        queryPos = currentEntity.getEnd();
                        currentEntity = new DateTimeEntity(query, currentRefDate, null);
                        highestGrain = 100;
                    }
                }
                // Advancing by the full token length keeps lowLevelPos aligned with the keys of
                // the low-level entity map.
                lowLevelPos += token.length();
            }

            // The last entity is flushed here, and offset needs no update because no key follows
            // it.
            if (pendingEntity != null) {
                currentEntity.mergeWith(pendingEntity);
            }

            if (currentEntity.isValid()) {
                resultEntityMap.put(currentEntity.getStart() + offset, currentEntity);
                resultQuery.append(query.substring(queryPos, currentEntity.getStart()));
                resultQuery.append(currentEntity.getEntityTag());
                queryPos = currentEntity.getEnd();
            }
            // Copies the text after the last replaced span, or the whole query if nothing was
            // replaced.
            resultQuery.append(query.substring(queryPos));
            parseResult = new ParseResult(resultQuery.toString(), resultEntityMap);
        } else {
            parseResult = new ParseResult(extractInstance.getQuery(), resultEntityMap);
        }


        // Stored on the instance as the DateTime parse result, even when it holds no entities.
        extractInstance.setParseResult(EntityType.DateTime, parseResult);
        if (debug) {
            outputDebugInfo(extractInstance.getDebugTool(), parseResult);
        }
    }

}
