/*
 * Extracts fractions and percentages built from previously found Number entities and yields a
 * FractionEntity holding the ratio as a double. parseEntity checks the named groups in a fixed
 * order and hands the match to one helper. Each helper fetches its NumberEntity by the group's
 * start offset, computes the ratio, and sets the entity span with expandStart and expandEnd. An
 * unmatched case, or a 半 form whose number is not 1, gives null.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.FractionEntity;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

/**
 * Extracts fractions from text
 */
public class FractionParser extends RegexBasedParser {

    /**
     * In Chinese "N分之M" the denominator comes first, while "M/N" puts the numerator first, which
     * is why the total and parts groups swap places between the first two alternatives.
     */
    private static Pattern pattern = Pattern.compile(StringUtils.join(Arrays.asList(
            "(?<total><Number>)分之(?<parts><Number>)",
            "(?<symbParts><Number>)/(?<symbTotal><Number>)",
            "(?:百|千|万)分之(?<percent><Number>)",
            "(?<symbPercent><Number>)(?:%|‰)",
            "(?<half><Number>)半"), "|"));

    private static List<EntityType> lowLevelEntityTypes = Collections.singletonList(EntityType.Number);

    @Override
    public EntityType getEntityType() {
        return EntityType.Fraction;
    }

    @Override
    public List<EntityType> getLowLevelEntityTypes() {
        return lowLevelEntityTypes;
    }

    @Override
    public String getName() {
        return "FractionParser";
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public Entity parseEntity(String text, Matcher match, TreeMap<Integer, Entity> lowLevelEntities, DateTime referenceTime,
                              DebugTool debugTool, boolean timeExpressionAnalyzer) {
        Entity result = null;

        // Each alternative owns distinct group names, so exactly one of these tests can succeed
        // for a given match.
        if (match.group("total") != null) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "total and parts");
            result = parseTotalAndParts(text, match, lowLevelEntities, "total", "parts");
        } else if (match.group("symbTotal") != null) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "symbolic total and parts");
            result = parseTotalAndParts(text, match, lowLevelEntities, "symbTotal", "symbParts");
        } else if (match.group("percent") != null) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "percent");
            result = parsePercent(text, match, lowLevelEntities);
        } else if (match.group("symbPercent") != null) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "symbolic percent");
            result = parseSymbPercent(text, match, lowLevelEntities);
        } else if (match.group("half") != null) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "half");
            result = parseHalf(text, match, lowLevelEntities);
        } else {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "None");
        }
        return result;
    }

    /**
     * Used for 5分之3 and 3/5
     */
    private Entity parseTotalAndParts(String text, Matcher match,
                                      TreeMap<Integer, Entity> lowLevelEntities,String totalGroup, String partsGroup) {
        NumberEntity totalEntity = (NumberEntity) lowLevelEntities.get(match.start(totalGroup));
        NumberEntity partsEntity = (NumberEntity) lowLevelEntities.get(match.start(partsGroup));
        double total = totalEntity.getValue();
        double parts = partsEntity.getValue();
        double r = 0;
        // A zero denominator yields 0 rather than infinity or NaN. For example, "5分之3" gives 3 / 5
        // = 0.6.
        if (total != 0) {
            r = parts / total;
        }
        int start;
        int end;
        // "total" ends with "total", but "symbTotal" ends with a capital "Total", so the symbolic
        // form takes the else branch. There the span runs from the parts number to the total
        // number, following text order.
        if (totalGroup.endsWith("total")) {
            start = expandStart(match, totalGroup, totalEntity);
            end = expandEnd(match, partsGroup, partsEntity);
        } else {
            start = expandStart(match, partsGroup, partsEntity);
            end = expandEnd(match, totalGroup, totalEntity);
        }
        return new FractionEntity(start, end, text.substring(start, end), r);
    }

    /**
     * Used for Chinese: 百分之25
     */
    private Entity parsePercent(String text, Matcher match, TreeMap<Integer, Entity> lowLevelEntities) {
        NumberEntity percentEntity = (NumberEntity) lowLevelEntities.get(match.start("percent"));
        int start = expandStart(match, "percent", percentEntity);
        int end = expandEnd(match, "percent", percentEntity);
        double percent = percentEntity.getValue();
        String groupMatch = match.group();
        // The percent alternative has nothing before its prefix, so the match starts with it: 百
        // gives 100, 千 gives 1000, and anything else (万) gives 10000. For example, 百分之25 gives
        // 0.25 and 万分之5 gives 0.0005.
        double denominator = groupMatch.startsWith("百") ? 100 :
            (groupMatch.startsWith("千") ? 1000 : 10000);
        double r = percent / denominator;
        return new FractionEntity(start, end, text.substring(start, end), r);
    }

    /**
     * Used for %, ‰
     */
    private Entity parseSymbPercent(String text, Matcher match,
                                    TreeMap<Integer, Entity> lowLevelEntities) {
        NumberEntity percentEntity = (NumberEntity) lowLevelEntities.get(match.start("symbPercent"));
        int start = expandStart(match, "symbPercent", percentEntity);
        int end = expandEnd(match, "symbPercent", percentEntity);
        double percent = percentEntity.getValue();
        String groupMatch = match.group();
        // A trailing % divides by 100 and ‰ divides by 1000, so "5‰" gives 0.005.
        double denominator = groupMatch.endsWith("%") ? 100 : 1000;
        double r = percent / denominator;
        return new FractionEntity(start, end, text.substring(start, end), r);
    }

    /**
     * Used for 半
     */
    private Entity parseHalf(String text, Matcher match, TreeMap<Integer, Entity> lowLevelEntities) {
        NumberEntity halfEntity = (NumberEntity) lowLevelEntities.get(match.start("half"));
        int start = expandStart(match, "half", halfEntity);
        int end = expandEnd(match, "half", halfEntity);
        // The value is truncated to int, and only 1 (as in 一半) yields 0.5. Every other count
        // returns null.
        int number = (int) halfEntity.getValue();
        double r = 0.5;
        if (1 == number) {
            return new FractionEntity(start, end, text.substring(start, end), r);
        } else {
            return null;
        }
    }
}
