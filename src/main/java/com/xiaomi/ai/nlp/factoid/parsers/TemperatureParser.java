/*
 * Recognises Chinese temperature expressions such as 摄氏25度, 负5度 or 30°F and returns
 * TemperatureEntity values holding a signed number and a C or F unit. Four pattern branches allow
 * the sign prefix, the scale word and the number to appear in different orders. parseEntity works
 * out which branch matched from its numbered groups and passes that branch's three group names to
 * parseNumberTemp. There the number is taken from a Number entity in matchedEntities, keyed by the
 * start of its <Number> text, and the sign and unit are applied to it.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.NumberBasedEntity;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.entities.TemperatureEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public class TemperatureParser extends NumberBasedParser {

    /**
     * Branches 1 to 3 end in 度 and name the scale with 摄氏 or 华氏. Branch 4 uses ° with an optional
     * C or F after it. Each branch numbers its groups so that parseEntity can tell them apart.
     */
    private static Pattern pattern = Pattern.compile(StringUtils.join(
            Arrays.asList(
                    "(?<type1>摄氏|华氏)?(?<negative1><Number>下|负|负的)?(?<numberTemp1><Number>)度",
                    "(?<negative2><Number>下|负|负的)?(?<type2>摄氏|华氏)?(?<numberTemp2><Number>)度",
                    "(?<negative3><Number>下|负|负的)?(?<numberTemp3><Number>)(?<type3>摄氏|华氏)度",
                    "(?<negative4><Number>下|负|负的)?(?<numberTemp4><Number>)°(?<type4>C|F)?"),
            "|"));

    /**
     * Number is the only entity kind this parser relies on, matching the <Number> lookups below.
     */
    private static List<EntityType> lowLevelEntityTypes = Collections.singletonList(
            EntityType.Number);

    private NumberBasedEntity parseNumberTemp(String sentence,
                                              Matcher matcher,
                                              TreeMap<Integer, Entity> matchedEntities,
                                              String numberGroupName,
                                              String typeGroupName,
                                              String negativeGroupName) {
        // The number group's start is the key into matchedEntities. The span first covers just
        // that number, through expandStart and expandEnd.
        NumberEntity numberEntity = (NumberEntity) matchedEntities.get(
                matcher.start(numberGroupName));
        double value = numberEntity.getValue();
        int offset = expandStart(matcher, numberGroupName, numberEntity);
        int lastOffset = expandEnd(matcher, numberGroupName, numberEntity);

        String type = matcher.group(typeGroupName);
        // Celsius is the default when no scale is captured. Any captured scale other than 摄氏 or C,
        // which leaves 华氏 and F, selects Fahrenheit.
        String unit = "C";
        if (type != null) {
            if (!type.equals("摄氏") && !type.equals("C")) {
                unit = "F";
            }
        }

        String negative = matcher.group(negativeGroupName);
        if (negative != null) {
            // Any sign prefix flips the value, so 负5度 gives -5.
            value *= -1;
            // a negative prefix that contains a number moves the start to that number
            if (negative.startsWith("<Number>")) {
                offset = expandStart(matcher, negativeGroupName,
                                     matchedEntities.get(matcher.start(negativeGroupName)));
            }
        }

        // The entity text is cut from sentence over the final span, which may have been widened to
        // take in a number-led sign prefix.
        TemperatureEntity res = new TemperatureEntity(offset, lastOffset,
                                                      sentence.substring(offset, lastOffset),
                                                      value);
        res.setUnit(unit);
        return res;
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.Temperature;
    }

    @Override
    public List<EntityType> getLowLevelEntityTypes() {
        return lowLevelEntityTypes;
    }

    @Override
    public String getName() {
        return "TemperatureParser";
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public NumberBasedEntity makeEntity(final int offset,
                                        final int lastOffset,
                                        final String word,
                                        final double value,
                                        final double unitFactor,
                                        final boolean unsignedDouble) {
        // Builds an entity from a ready value. unitFactor and unsignedDouble are ignored, and no
        // unit is set, unlike in parseNumberTemp.
        return new TemperatureEntity(offset, lastOffset, word, value);
    }

    @Override
    public Entity parseEntity(String sentence,
                              Matcher matcher,
                              TreeMap<Integer, Entity> matchedEntities,
                              DateTime curTime,
                              DebugTool dt,
                              boolean debug) {
        // Only the groups of the branch that matched are non-null, so the suffix of the number
        // group picks the matching type and negative groups.
        if (matcher.group("numberTemp1") != null) {
            debugMatchingGroup(debug, dt, "numberTemp1");
            return parseNumberTemp(sentence, matcher, matchedEntities,
                                   "numberTemp1", "type1", "negative1");
        } else if (matcher.group("numberTemp2") != null) {
            debugMatchingGroup(debug, dt, "numberTemp2");
            return parseNumberTemp(sentence, matcher, matchedEntities,
                                   "numberTemp2", "type2", "negative2");
        } else if (matcher.group("numberTemp3") != null) {
            debugMatchingGroup(debug, dt, "numberTemp3");
            return parseNumberTemp(sentence, matcher, matchedEntities,
                                   "numberTemp3", "type3", "negative3");
        } else if (matcher.group("numberTemp4") != null) {
            debugMatchingGroup(debug, dt, "numberTemp4");
            return parseNumberTemp(sentence, matcher, matchedEntities,
                                   "numberTemp4", "type4", "negative4");
        } else {
            // Reached only when no number group captured, in which case the caller gets null.
            debugMatchingGroup(debug, dt, "None");
            return null;
        }
    }
}
