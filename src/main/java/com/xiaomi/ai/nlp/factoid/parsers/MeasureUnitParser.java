/*
 * Recognizes speeds in Chinese text and returns a MeasureUnitEntity carrying the number and a
 * normalized unit name. A speed is a number with kilometres or miles per hour, or metres or feet
 * per second. Each of the eight pattern alternatives holds one named Number group, with the unit
 * either after the number or split around it, as in 每小时, then the number, then 公里. parseEntity
 * finds the group that matched, passes it to parseConcrete and tags the resulting entity with the
 * unit name.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.MeasureUnitEntity;
import com.xiaomi.ai.nlp.factoid.entities.NumberBasedEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

public class MeasureUnitParser extends NumberBasedParser {
    private static Pattern pattern = Pattern.compile(StringUtils.join(Arrays.asList(
        "(?<kiloMeterPerHour1><Number>)(?:千米每小时|千米一小时|公里每小时|公里一小时)",
        "(?:每小时|一小时)(?<kiloMeterPerHour2><Number>)(?:千米|公里)",
        "(?<milePerHour1><Number>)(?:英里每小时|英里一小时|迈|码)",
        "(?:每小时|一小时)(?<milePerHour2><Number>)(?:英里|迈|码)",
        "(?<meterPerSec1><Number>)(?:米每秒|米一秒)",
        "(?:每秒|一秒)(?<meterPerSec2><Number>)(?:米)",
        "(?<feetPerSec1><Number>)(?:英尺每秒|英尺一秒|尺每秒|尺一秒)",
        "(?:每秒|一秒)(?<feetPerSec2><Number>)(?:英尺|尺)"), "|"));

    /**
     * Only Number entities are needed beforehand, to fill the Number placeholder in every
     * alternative.
     */
    private static List<EntityType> lowLevelEntityTypes = Collections.singletonList(EntityType.Number);

    /**
     * Keeps only val1 as the value; val2 and valConfirm are ignored, so a speed holds a single
     * number.
     */
    @Override
    public NumberBasedEntity makeEntity(int start, int end, String text, double val1, double val2, boolean valConfirm) {
        return new MeasureUnitEntity(start, end, text, val1);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.MeasureUnit;
    }

    @Override
    public List<EntityType> getLowLevelEntityTypes() {
        return lowLevelEntityTypes;
    }

    @Override
    public String getName() {
        return "MeasureUnitParser";
    }

    /**
     * The cast expects a MeasureUnitEntity, the type makeEntity above creates; a null from
     * parseConcrete is returned as is, without a unit name.
     */
    private Entity parseMeasureEntity(String query, Matcher matches, TreeMap<Integer, Entity> lowLevelEntities,
                                      String groupName, String normUnitName) {
        MeasureUnitEntity measureUnitEntity = (MeasureUnitEntity) parseConcrete(query, matches, lowLevelEntities, groupName);

        if (measureUnitEntity != null) {
            measureUnitEntity.setNormUnitName(normUnitName);
        }
        return measureUnitEntity;
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    /**
     * Groups are tested in pattern order and the first non-null one decides; the alternatives are
     * exclusive, so at most one is set. 迈 and 码 map to 英里每小时, 公里 to 千米每小时 and 尺 to 英尺每秒, so 60迈
     * sets milePerHour1 and yields unit 英里每小时.
     */
    @Override
    public Entity parseEntity(String query, Matcher matches, TreeMap<Integer, Entity> lowLevelEntities,
                              DateTime today, DebugTool debugTool, boolean printDebugInfo) {
        if (matches.group("kiloMeterPerHour1") != null) {
            debugMatchingGroup(printDebugInfo, debugTool, "kiloMeterPerHour1");
            return parseMeasureEntity(query, matches, lowLevelEntities, "kiloMeterPerHour1", "千米每小时");
        }
        if (matches.group("kiloMeterPerHour2") != null) {
            debugMatchingGroup(printDebugInfo, debugTool, "kiloMeterPerHour2");
            return parseMeasureEntity(query, matches, lowLevelEntities, "kiloMeterPerHour2", "千米每小时");
        }
        if (matches.group("milePerHour1") != null) {
            debugMatchingGroup(printDebugInfo, debugTool, "milePerHour1");
            return parseMeasureEntity(query, matches, lowLevelEntities, "milePerHour1", "英里每小时");
        }
        if (matches.group("milePerHour2") != null) {
            debugMatchingGroup(printDebugInfo, debugTool, "milePerHour2");
            return parseMeasureEntity(query, matches, lowLevelEntities, "milePerHour2", "英里每小时");
        }
        if (matches.group("meterPerSec1") != null) {
            debugMatchingGroup(printDebugInfo, debugTool, "meterPerSec1");
            return parseMeasureEntity(query, matches, lowLevelEntities, "meterPerSec1", "米每秒");
        }
        if (matches.group("meterPerSec2") != null) {
            debugMatchingGroup(printDebugInfo, debugTool, "meterPerSec2");
            return parseMeasureEntity(query, matches, lowLevelEntities, "meterPerSec2", "米每秒");
        }
        if (matches.group("feetPerSec1") != null) {
            debugMatchingGroup(printDebugInfo, debugTool, "feetPerSec1");
            return parseMeasureEntity(query, matches, lowLevelEntities, "feetPerSec1", "英尺每秒");
        }
        if (matches.group("feetPerSec2") != null) {
            debugMatchingGroup(printDebugInfo, debugTool, "feetPerSec2");
            return parseMeasureEntity(query, matches, lowLevelEntities, "feetPerSec2", "英尺每秒");
        }

        // Each alternative contains a required named group, so a match always sets one of them;
        // this fallback only logs None and returns null.
        debugMatchingGroup(printDebugInfo, debugTool, "None");
        return null;
    }
}
