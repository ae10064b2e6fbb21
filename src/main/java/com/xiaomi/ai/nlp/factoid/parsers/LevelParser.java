/*
 * Recognises level or gear expressions such as 第7级 or 3档 that are built on a previously found
 * Number entity. parseEntity checks the single named group and passes the match to the inherited
 * parseConcrete. The makeEntity override builds a LevelEntity, which keeps only the span, text and
 * first value.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.LevelEntity;
import com.xiaomi.ai.nlp.factoid.entities.NumberBasedEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

/**
 * LevelParser is responsible for parsing
 * level expressions such as 第7级
 */
public class LevelParser extends NumberBasedParser {
    /**
     * A single alternative: 第 is optional and a 级 or 档 suffix is required, so a bare number never
     * matches.
     */
    private static Pattern pattern = Pattern.compile(StringUtils.join(Arrays.asList(
            "第?(?<concreteLevel><Number>)(?:级|档)"),
            "|"));


    private static List<EntityType> lowLevelEntityTypes = Collections.singletonList(EntityType.Number);


    /**
     * Delegates to the inherited parseConcrete with the group name that holds the number.
     */
    private Entity parseConcreteLevel(String text, Matcher match, TreeMap<Integer, Entity> lowLevelEntities, String levelType) {
        return parseConcrete(text,match,lowLevelEntities,levelType);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.Level;
    }

    @Override
    public List<EntityType> getLowLevelEntityTypes() {
        return lowLevelEntityTypes;
    }

    @Override
    public String getName() {
        return "LevelParser";
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    /**
     * Parse entity according to matching group
     */
    @Override
    public Entity parseEntity(String text, Matcher match, TreeMap<Integer, Entity> lowLevelEntities, DateTime referenceTime,
                              DebugTool debugTool, boolean timeExpressionAnalyzer) {
        Entity result = null;

        if (match.group("concreteLevel") != null) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "concreteLevel");
            result = parseConcreteLevel(text, match, lowLevelEntities, "concreteLevel");
        } else {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "None");
        }

        return result;
    }

    @Override
    public NumberBasedEntity makeEntity(int start, int end, String text, double value, double value1, boolean accurate) {
        // value1 and accurate are not passed on, so a LevelEntity carries one value only.
        return new LevelEntity(start,end,text,value);
    }
}
