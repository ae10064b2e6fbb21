/*
 * Shared routines for parsers whose result is a numeric value or range. Each routine reads the
 * Number entity found in lowEntities at a group's start, adds 0.5 when 半 is present, and widens
 * the span with expandStart/expandEnd. The subclass's makeEntity then builds the result:
 * parseConcrete passes isOption false, while ranges and comparisons pass true.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.NumberBasedEntity;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;

import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public abstract class NumberBasedParser extends RegexBasedParser {
    public NumberBasedEntity parseConcrete(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities,
                                           String startName) {
        NumberEntity base = (NumberEntity) lowEntities.get(matcher.start(startName));
        double start = base.getValue();
        double end = start;
        // A 半 anywhere in the whole match adds 0.5 to both bounds, so a value of 3 becomes the
        // point 3.5.
        if (matcher.group().contains("半")) {
            start += 0.5;
            end += 0.5;
        }
        int left = expandStart(matcher, startName, base);
        int right = expandEnd(matcher, startName, base);
        return makeEntity(left, right, query.substring(left, right), start, end, false);
    }

    public NumberBasedEntity parseRange(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities,
                                        String startName, String endName) {
        final int len = query.length();
        NumberEntity base = (NumberEntity) lowEntities.get(matcher.start(startName));
        double start = base.getValue();
        // 半 is looked up at getEnd()+1 in query, and the length test keeps charAt in bounds. For a
        // number with getEnd() 1 in "3个半", index 2 holds 半, so the value becomes 3.5.
        if ((len > base.getEnd() + 1) && query.charAt(base.getEnd() + 1) == '半') {
            start += 0.5;
        }
        NumberEntity endBase = (NumberEntity) lowEntities.get(matcher.start(endName));
        double end = endBase.getValue();
        // The end bound is checked on its own, so 2 to 3 with 半 after the second number gives 2 to
        // 3.5.
        if ((len > endBase.getEnd() + 1) && query.charAt(endBase.getEnd() + 1) == '半') {
            end += 0.5;
        }
        int left = expandStart(matcher, startName, base);
        int right = expandEnd(matcher, endName, endBase);
        return makeEntity(left, right, query.substring(left, right), start, end, true);
    }

    private NumberBasedEntity parsedComparedWith(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities,
                                                 String groupName, boolean greater) {
        NumberEntity base = (NumberEntity) lowEntities.get(matcher.start(groupName));
        double judge = base.getValue();
        if (matcher.group().contains("半")) {
            judge += 0.5;
        }
        // Less-than yields Double.MIN_VALUE to judge, and greater-than yields judge to
        // Double.MAX_VALUE. As in parseConcrete, a 半 anywhere in the match has already raised
        // judge by 0.5.
        double start = Double.MIN_VALUE, end = judge;
        if (greater) {
            start = judge;
            end = Double.MAX_VALUE;
        }
        int left = expandStart(matcher, groupName, base);
        int right = expandEnd(matcher, groupName, base);
        return makeEntity(left, right, query.substring(left, right), start, end, true);
    }

    /**
     * pattern: 大于/比...大
     */
    public NumberBasedEntity parseGreatThan(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities,
                                            String groupName) {
        return parsedComparedWith(query, matcher, lowEntities, groupName, true);
    }

    /**
     * pattern: 小于/比...小
     */
    public NumberBasedEntity parseLessThan(String query, Matcher matcher, TreeMap<Integer, Entity> lowEntities,
                                           String groupName) {
        return parsedComparedWith(query, matcher, lowEntities, groupName, false);
    }

    /**
     * Subclasses build their entity type from the span, text and bounds; isOption is false only
     * for parseConcrete.
     */
    public abstract NumberBasedEntity makeEntity(int left, int right, String text, double start, double end,
                                                 boolean isOption);

}
