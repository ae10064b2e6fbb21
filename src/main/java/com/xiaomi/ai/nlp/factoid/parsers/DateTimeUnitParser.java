/*
 * Shared logic for parsers of one calendar or clock unit, turning a regex match into a start and
 * an end DateTime around a reference time. Subclasses supply the unit arithmetic (getDurationStart
 * and getDurationEnd with a unit offset and a half-unit level, and getUnitStart and getUnitEnd)
 * and the two entity factories. The parse methods here only choose the offsets. Most of them read
 * the number stored in resultEntityMap at the named group's start. When the group holds 几 or 半
 * instead, they use a fixed amount and take the start from getStartByLastEntity.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.xiaomi.ai.nlp.factoid.entities.DateTimeUnitEntity;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.TimeSubType;

import java.util.TreeMap;

import com.google.code.regexp.Matcher;

abstract public class DateTimeUnitParser extends RegexBasedParser{

    /**
     * offset counts whole units from the reference, and halfLevel adds half a unit, 1 forward or
     * -1 backward, as the methods below pass it.
     */
    abstract public DateTime getDurationStart(DateTime ref, int offset, int halfLevel);

    abstract public DateTime getDurationEnd(DateTime ref, int offset, int halfLevel);

    abstract public DateTime getUnitStart(DateTime ref, int offset);

    abstract public DateTime getUnitEnd(DateTime ref, int offset);

    /**
     * This factory takes its span from the number group. The overload below is given an explicit
     * start for matches with no number entity.
     */
    abstract public DateTimeUnitEntity makeEntity(String query, Matcher nm, String key, NumberEntity numberEntity, DateTime entityStart, DateTime entityEnd);

    abstract public DateTimeUnitEntity makeEntity(String query, Matcher nm, int entityStart, DateTime entityStartDate, DateTime entityEndDate);

    /**
     * A duration starts at offset 0 and ends number units later, plus half a unit if 半 appears
     * anywhere in the match. A number 3 with 半 gives getDurationEnd(ref, 3, 1), and a group
     * holding only 半 gives number 0 with half level 1. The value is cast to int, so 2.5 becomes 2.
     */
    public DateTimeUnitEntity parseDuration(String query, Matcher nm, TreeMap<Integer, Entity> resultEntityMap, DateTime ref, String key, GrainType grainType) {
        DateTimeUnitEntity entity = null;

        String group = nm.group(key);
        int number = 0;
        boolean noNumber = false;
        boolean half = false;
        NumberEntity numberEntity = null;
        int entityStart = 0;
        if (group.contains("半")) {
            noNumber = true;
            half = true;
            entityStart = getStartByLastEntity(nm.start(), resultEntityMap);
        } else {
            numberEntity = (NumberEntity)resultEntityMap.get(nm.start(key));
            entityStart = expandStart(nm, key, numberEntity);
            number = (int)numberEntity.getValue();
        }

        // This check looks at the whole match, so it also sees a 半 outside the number group.
        if (nm.group().contains("半")) {
            half = true;
        }

        if (noNumber) {
            entity = makeEntity(query, nm, entityStart,
                    getDurationStart(ref, 0, 0), getDurationEnd(ref, number, half ? 1 : 0));
        } else {
            entity = makeEntity(query, nm, key, numberEntity,
                    getDurationStart(ref, 0, 0), getDurationEnd(ref, number, half ? 1 : 0));
        }
        entity.setGrainType(grainType);
        entity.setHalf(half);
        // The duration is end minus start in milliseconds, so it reflects the subclass arithmetic,
        // half units included.
        entity.setDurationMillis(entity.getEndDateTime().getMillis() - entity.getStartDateTime().getMillis());
        return entity;
    }

    /**
     * Covers a window centred on the reference. 几 gives -3 to +3 units, 半 gives half a unit on
     * each side, and a number n gives -n to +n, so n = 2 spans two units before through two units
     * after.
     */
    public DateTimeUnitEntity parseRecent(String query, Matcher nm, TreeMap<Integer, Entity> resultEntityMap, DateTime ref, String key) {
        DateTimeUnitEntity entity;
        String group = nm.group(key);
        if (group.contains("几")) {
            entity = makeEntity(query, nm, getStartByLastEntity(nm.start(), resultEntityMap),
                    getDurationStart(ref, -3, 0), getDurationEnd(ref, 3, 0));
        } else if (group.contains("半")) {
            entity = makeEntity(query, nm, getStartByLastEntity(nm.start(), resultEntityMap),
                    getDurationStart(ref, 0, -1), getDurationEnd(ref, 0, 1));
        } else {
            NumberEntity numberEntity = (NumberEntity)resultEntityMap.get(nm.start(key));
            int number = (int)numberEntity.getValue();
            entity = makeEntity(query, nm, key, numberEntity,
                    getDurationStart(ref, number * -1, 0), getDurationEnd(ref, number, 0));
        }
        entity.setGrainType(GrainType.RECENT);
        entity.setRelative(true);
        return entity;
    }

    /**
     * 几 counts as 3. Matches starting with 上 or 前 cover unit offsets -n through -1, and any other
     * match covers 1 through n. So n = 3 going forward uses getUnitStart(ref, 1) and
     * getUnitEnd(ref, 3).
     */
    public DateTimeUnitEntity parseLastNext(String query, Matcher nm, TreeMap<Integer, Entity> resultEntityMap, DateTime ref, String key, GrainType grainType) {
        // For a 几 group this value is not used, because the noNumber branch passes an explicit
        // start instead.
        NumberEntity numberEntity = (NumberEntity)resultEntityMap.get(nm.start(key));
        DateTimeUnitEntity entity;
        int number = 0;
        boolean noNumber = false;
        if (nm.group(key).contains("几")) {
            noNumber = true;
            number = 3;
        } else {
            number = (int)numberEntity.getValue();
        }

        int start = 0;
        int end = 0;
        String fullPattern = nm.group();
        if (fullPattern.startsWith("上") || fullPattern.startsWith("前")) {
            start = 0 - number;
            end = -1;
        } else {
            start = 1;
            end = number;
        }
        if (noNumber) {
            entity = makeEntity(query, nm, getStartByLastEntity(nm.start(), resultEntityMap), getUnitStart(ref, start), getUnitEnd(ref, end));
        } else {
            entity = makeEntity(query, nm, key, numberEntity, getUnitStart(ref, start), getUnitEnd(ref, end));
        }
        entity.setGrainType(grainType);
        entity.setRelative(true);
        return entity;
    }

    /**
     * Gives a point shifted from the reference, using the same offset and half level for both
     * start and end. A match ending in 前 flips both signs: number 3 with 半 and 前 becomes number -3
     * and half -1.
     */
    public DateTimeUnitEntity parseOffset(String query, Matcher nm, TreeMap<Integer, Entity> resultEntityMap, DateTime ref, String key, GrainType grainType) {
        String group = nm.group(key);
        String fullPattern = nm.group();
        DateTimeUnitEntity entity;
        boolean noNumber = false;
        // half-unit level: 0 none, 1 forward, -1 backward
        int half = 0;
        int number = 0;
        NumberEntity numberEntity = null;
        int entityStart = 0;
        if (group.contains("半")) {
            noNumber = true;
            half = 1;
            entityStart = getStartByLastEntity(nm.start(), resultEntityMap);
        } else {
            numberEntity = (NumberEntity)resultEntityMap.get(nm.start(key));
            entityStart = expandStart(nm, key, numberEntity);
            number = (int)numberEntity.getValue();
        }

        // This check looks at the whole match, so a 半 after the number also sets the half level.
        if (fullPattern.contains("半")) {
            half = 1;
        }

        if (fullPattern.endsWith("前")) {
            number = 0 - number;
            half = 0 - half;
        }

        if (noNumber) {
            entity = makeEntity(query, nm, entityStart,
                    getDurationStart(ref, number, half), getDurationEnd(ref, number, half));
        } else {
            entity = makeEntity(query, nm, key, numberEntity,
                    getDurationStart(ref, number, half), getDurationEnd(ref, number, half));
        }
        entity.setGrainType(grainType);
        // Only the DATE and DATETIME grains also set a date type.
        if (grainType == GrainType.DATE) {
            entity.setDateType(DateType.DATE);
        } else if (grainType == GrainType.DATETIME) {
            entity.setDateType(DateType.DATETIME);
        }
        entity.setSubType(TimeSubType.OFFSET);
        entity.setRelative(true);
        entity.setHalf(half != 0);
        return entity;
    }

    /**
     * Spans from the reference to n units away. A match starting with 过去 or 之前 covers -n to 0, and
     * any other match covers 0 to n; 几 counts as 3, and 半 alone means number 0 with a half unit.
     */
    public DateTimeUnitEntity parsePastFuture(String query, Matcher nm, TreeMap<Integer, Entity> resultEntityMap, DateTime ref, String key, GrainType grainType) {
        int number = 0;
        NumberEntity numberEntity = null;
        String fullPattern = nm.group();
        String group = nm.group(key);
        DateTimeUnitEntity entity;
        int start, end;
        boolean noNumber = false;
        // half-unit level: 0 none, 1 forward, -1 backward
        int half = 0;
        int entityStart = 0;
        if (group.contains("几")) {
            noNumber = true;
            entityStart = getStartByLastEntity(nm.start(), resultEntityMap);
            number = 3;
        } else if (group.contains("半")) {
            noNumber = true;
            half = 1;
            entityStart = getStartByLastEntity(nm.start(), resultEntityMap);
        } else {
            numberEntity = (NumberEntity)resultEntityMap.get(nm.start(key));
            entityStart = expandStart(nm, key, numberEntity);
            number = (int)numberEntity.getValue();
        }
        if (fullPattern.startsWith("过去") || fullPattern.startsWith("之前")) {
            start = 0 - number;
            end = 0;
            half = 0 - half;
        } else {
            start = 0;
            end = number;
        }
        // The half unit is applied only on the side away from the reference. For a past half unit,
        // half = -1 gives start level min(0, -1) = -1 and end level max(0, -1) = 0.
        if (noNumber) {
            entity = makeEntity(query, nm, entityStart,
                    getDurationStart(ref, start, Math.min(0, half)), getDurationEnd(ref, end, Math.max(0, half)));
        } else {
            entity = makeEntity(query, nm, key, numberEntity,
                    getDurationStart(ref, start, Math.min(0, half)), getDurationEnd(ref, end, Math.max(0, half)));
        }
        entity.setGrainType(grainType);
        entity.setRelative(true);
        entity.setHalf(half != 0);
        return entity;
    }

}
