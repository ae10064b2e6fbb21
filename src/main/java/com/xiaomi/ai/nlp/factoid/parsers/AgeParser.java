/*
 * Recognises age expressions built around numbers that are already tagged, so the pattern matches
 * the literal tag <Number> where each number stood. parseEntity finds which alternative matched
 * and hands its named group or groups to an inherited NumberBasedParser helper. Lower bounds,
 * upper bounds, ranges and single ages each go to their own helper. makeEntity then turns the
 * resulting low and high values into an AgeEntity.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.AgeEntity;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.NumberBasedEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public class AgeParser extends NumberBasedParser{
    /**
     * The alternatives are joined with "|" and tried left to right, so the bound and range forms
     * must come before the bare concreteAge form. For "<Number>岁到<Number>岁" the range alternative
     * wins before the single age could claim only the first half. The range form lets the first 岁
     * be left out, as in "<Number>到<Number>岁", and every form accepts an optional 半 after 岁.
     */
    private static Pattern pattern = Pattern.compile(
            StringUtils.join(Arrays.asList(
                    "(?:大于|高于|超过|不低于)(?<greatThan1><Number>)岁半?",
                    "(?<greatThan2><Number>)岁半?以上",
                    "(?:小于|低于|不超过|不高于)(?<lessThan1><Number>)岁半?",
                    "(?<lessThan2><Number>)岁半?以下",
                    "(?<lowAge><Number>)岁?半?(?:到|至)(?<highAge><Number>)岁半?",
                    "(?<concreteAge><Number>)岁半?"
            ), "|"));

    /**
     * Number entities must already be parsed, since every alternative is anchored on a <Number>
     * tag.
     */
    private static List<EntityType> lowLevelEntityTypes = Collections.singletonList(EntityType.Number);

    /**
     * Each of these private methods only forwards the group name or names to the inherited helper
     * of the same kind.
     */
    private Entity parseAgeGreatThan(String query, Matcher nm, TreeMap<Integer, Entity> resultEntityMap, String key) {
        return parseGreatThan(query, nm, resultEntityMap, key);
    }

    private Entity parseAgeLessThan(String query, Matcher nm, TreeMap<Integer, Entity> resultEntityMap, String key) {
        return parseLessThan(query, nm, resultEntityMap, key);
    }

    private Entity parseAgeRange(String query, Matcher nm, TreeMap<Integer, Entity> resultEntityMap, String lowKey, String highKey) {
        return parseRange(query, nm, resultEntityMap, lowKey, highKey);
    }

    private Entity parseConcreteAge(String query, Matcher nm, TreeMap<Integer, Entity> resultEntityMap, String key) {
        return parseConcrete(query, nm, resultEntityMap, key);
    }

    /**
     * Overrides the base factory so that the bounds computed for a match come back as an
     * AgeEntity.
     */
    @Override
    public NumberBasedEntity makeEntity(int start, int end, String entity, double lowNumber, double highNumber, boolean concrete) {
        return new AgeEntity(start, end, entity, lowNumber, highNumber, concrete);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.Age;
    }

    @Override
    public List<EntityType> getLowLevelEntityTypes() {
        return lowLevelEntityTypes;
    }

    @Override
    public String getName() {
        return "AgeParser";
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public Entity parseEntity(String query, Matcher nm, TreeMap<Integer, Entity> resultEntityMap, DateTime ref, DebugTool debugTool, boolean debug) {
        // Only the alternative that was taken has non-null groups, and the checks follow the
        // pattern order. The range alternative always sets lowAge and highAge together, so testing
        // lowAge alone is enough.
        if (nm.group("greatThan1") != null) {
            debugMatchingGroup(debug, debugTool, "greatThan1");
            return parseAgeGreatThan(query, nm, resultEntityMap, "greatThan1");
        } else if (nm.group("greatThan2") != null) {
            debugMatchingGroup(debug, debugTool, "greatThan2");
            return parseAgeGreatThan(query, nm, resultEntityMap, "greatThan2");
        } else if (nm.group("lessThan1") != null) {
            debugMatchingGroup(debug, debugTool, "lessThan1");
            return parseAgeLessThan(query, nm, resultEntityMap, "lessThan1");
        } else if (nm.group("lessThan2") != null) {
            debugMatchingGroup(debug, debugTool, "lessThan2");
            return parseAgeLessThan(query, nm, resultEntityMap, "lessThan2");
        } else if (nm.group("lowAge") != null) {
            debugMatchingGroup(debug, debugTool, "lowAge and highAge");
            return parseAgeRange(query, nm, resultEntityMap, "lowAge", "highAge");
        } else if (nm.group("concreteAge") != null) {
            debugMatchingGroup(debug, debugTool, "concreteAge");
            return parseConcreteAge(query, nm, resultEntityMap, "concreteAge");
        }

        // No known group matched, and null tells the caller that no entity was produced.
        debugMatchingGroup(debug, debugTool, "None");
        return null;
    }
}
