/*
 * Recognises clock times plus hour-based past/future spans, offsets and durations relative to a
 * reference time. Clock forms (N点/时 with an optional 半, H:M[:S] with an optional am/pm, and a bare
 * number containing 点) are resolved in parseNumberHour. The relative forms are passed to the
 * inherited parsePastFuture, parseOffset and parseDuration, with group names and grain types. The
 * getUnit*, getDuration* and makeEntity overrides here supply the hour-specific arithmetic and the
 * HourEntity construction for the unit-based handling. Every time built by parseNumberHour is a
 * concrete instant with equal start and end.
 */
package com.xiaomi.ai.nlp.factoid.parsers;

import com.google.code.regexp.Pattern;
import com.xiaomi.ai.nlp.factoid.entities.DateTimeUnitEntity;
import com.xiaomi.ai.nlp.factoid.entities.Entity;
import com.xiaomi.ai.nlp.factoid.entities.EntityType;
import com.xiaomi.ai.nlp.factoid.entities.HourEntity;
import com.xiaomi.ai.nlp.factoid.entities.NumberEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.TimeSubType;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;
import com.xiaomi.ai.nlp.factoid.utils.debug.DebugTool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import com.google.code.regexp.Matcher;

/**
 * HourParser is responsible for parsing
 * date-time expressions that are related to hours.
 */
public class HourParser extends DateTimeUnitParser {
    /**
     * The bare-number alternative is last, so at any position every more specific form is tried
     * before it.
     */
    private static Pattern pattern = Pattern.compile(StringUtils.join(Arrays.asList(
            "(?<numberHour1><Number>)(?:点|时)(?:钟|整)?半?",
            "(?<numberHour2><Number>)\\:(?<numberMinute><Number>)(?<numberSecond>\\:<Number>)?(?<partOfDay>[aApP][mM])?",
            "(?:过去|未来|之前|之后)(?<pastFutureHours><Number>|几)个?(?:小时|钟头)",
            "过(?<hourOffset1><Number>|半)个?半?(?:小时|钟头)",
            "(?<hourOffset2><Number>|半)个?半?(?:小时|钟头)(?:前|之前|以前|后|之后|以后|过后)",
            "(?<hourDuration><Number>|半)个?半?(?:小时|钟头)(?:之内|内)?",
            "(?<numberHour3><Number>)"), "|"));

    private static List<EntityType> lowLevelEntityTypes = Collections.singletonList(EntityType.Number);


    @Override
    public DateTime getUnitEnd(DateTime base, int unit) {
        // Shifts by unit hours and moves to the last minute and second, so base 10:15 with unit 1
        // gives 11:59:59. getUnitStart gives 11:00:00.
        return base.plusHours(unit).withMinuteOfHour(59).withSecondOfMinute(59);
    }

    @Override
    public DateTime getUnitStart(DateTime base, int unit) {
        return base.plusHours(unit).withMinuteOfHour(0).withSecondOfMinute(0);
    }

    @Override
    public DateTime getDurationStart(DateTime base, int unit, int half) {
        // half counts half-hours: unit 2 with half 1 gives base + 2h30m. The start and end use the
        // same formula.
        return base.plusHours(unit).plusMinutes(half * 30);
    }

    @Override
    public DateTime getDurationEnd(DateTime base, int unit, int half) {
        return base.plusHours(unit).plusMinutes(half * 30);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.Hour;
    }

    @Override
    public List<EntityType> getLowLevelEntityTypes() {
        return lowLevelEntityTypes;
    }

    @Override
    public String getName() {
        return "HourParser";
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    /**
     * Parse entity according to matching group
     */
    @Override
    public Entity parseEntity(String text, Matcher match, TreeMap<Integer, Entity> lowLevelEntities, DateTime time,
                              DebugTool debugTool, boolean timeExpressionAnalyzer) {
        Entity result = null;

        // Groups belong to disjoint alternatives, so this check order differs from pattern order
        // without changing the result.
        if (match.group("numberHour1") != null) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "numberHour1");
            result = parseNumberHour(text, match, lowLevelEntities, time, "numberHour1");
        } else if (match.group("numberHour2") != null) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "numberHour2");
            result = parseNumberHour(text, match, lowLevelEntities, time, "numberHour2");
        } else if (match.group("numberHour3") != null) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "numberHour3");
            result = parseNumberHour(text, match, lowLevelEntities, time, "numberHour3");
        } else if (match.group("pastFutureHours") != null) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "pastFutureHours");
            result = parsePastFutureHour(text, match, lowLevelEntities, time);
        } else if (match.group("hourOffset1") != null) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "hourOffset1");
            result = parseHourOffset(text, match, lowLevelEntities, time, "hourOffset1");
        } else if (match.group("hourOffset2") != null) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "hourOffset2");
            result = parseHourOffset(text, match, lowLevelEntities, time, "hourOffset2");
        } else if (match.group("hourDuration") != null) {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "hourDuration");
            result = pastHourDuration(text, match, lowLevelEntities, time);
        } else {
            debugMatchingGroup(timeExpressionAnalyzer, debugTool, "None");
        }
        return result;
    }

    private Entity parseHourOffset(String text, Matcher match,
                                   TreeMap<Integer, Entity> lowLevelEntities, DateTime referenceTime, String offsetType) {
        // Offsets are tagged with DATETIME grain, while past/future spans and durations below use
        // HOUR.
        return parseOffset(text, match, lowLevelEntities, referenceTime, offsetType, GrainType.DATETIME);
    }

    private Entity parseNumberHour(String text, Matcher match,
                                      TreeMap<Integer, Entity> lowLevelEntities, DateTime referenceTime,
                                      String hourType) {
        NumberEntity hourEntity = (NumberEntity) lowLevelEntities.get(match.start(hourType));
        int start = hourEntity.getStart();
        // The span starts at the number entity and extends by whatever the match consumed after
        // the hour group (点钟, 半, the minutes part and so on), so it covers those suffixes.
        int end = hourEntity.getEnd() + (match.end() - match.end(hourType));
        DateTime r;
        String subString = hourEntity.getText();
        // The bare-number form is accepted only if the number entity's own text has 点 after its
        // first character. The end is then trimmed to just past that 点: for text "3点15", pos 1 and
        // length 4 pull the end back by 2, leaving "3点" at minute 0.
        boolean is24Hour = hourType.equals("numberHour3");
        if (is24Hour) {
            int pos = subString.indexOf("点");
            if (pos > 0) {
                end -= (subString.length() - pos - 1);
                r = referenceTime.withTime((int) hourEntity.getValue(), 0, 0);
                HourEntity e = new HourEntity(start, end, text.substring(start, end), r,r);
                e.setDateType(DateType.DATETIME);
                e.setGrainType(GrainType.DATETIME);
                e.setSubType(TimeSubType.CONCRETE);
                return e;
            } else{
                return null;
            }
        }

        int value = (int) hourEntity.getValue();
        // Hours 0 to 24 inclusive pass; anything else rejects the whole match.
        if (value < 0 || value > 24) {
            return null;
        }
        int minute = 0;
        // A trailing 半 means half past, so "3点半" yields 3:30.
        if (match.group().endsWith("半")) {
            minute = 30;
        }
        if (match.group("numberMinute") != null) {
            NumberEntity minuteEntity = (NumberEntity) lowLevelEntities.get(match.start("numberMinute"));
            minute = (int) minuteEntity.getValue();
            // Minute and second 0 are accepted, so "3:00" yields 3:00.
            if (minute < 0 || minute > 59) {
                return null;
            }
            // Recomputes the end from the minute entity plus anything matched after it, such as
            // seconds or am/pm.
            end = minuteEntity.getEnd() + (match.end() - match.end("numberMinute"));
        }
        int second = 0;
        if (match.group("numberSecond") != null) {
            // The seconds group includes its leading colon, so the number entity starts one
            // character after the group start.
            NumberEntity secondEntity = (NumberEntity) lowLevelEntities.get(match.start("numberSecond") + 1);
            second = (int) secondEntity.getValue();
            if (second < 0 || second > 59) {
                return null;
            }
            end = secondEntity.getEnd() + (match.end() - match.end("numberSecond"));
        }
        boolean addTwelveHours = false;
        if (match.group("partOfDay") != null) {
            String p = match.group("partOfDay").toLowerCase();
            // "3:15pm" becomes 15:15, "12:05am" becomes 0:05, and "12:30pm" stays 12:30 because 12
            // is not below 12.
            if (p.equals("pm") && value < 12) {
                addTwelveHours = true;
            }
            if (p.equals("am") && value == 12) {
                value = 0;
            }
        }
        if (addTwelveHours) {
            r = referenceTime.withTime(value + 12, minute, second);
        } else {
            r = referenceTime.withTime(value, minute, second);
        }
        HourEntity e = new HourEntity(start, end, text.substring(start, end), r ,r);
        e.setDateType(DateType.DATETIME);
        e.setGrainType(GrainType.DATETIME);
        e.setSubType(TimeSubType.CONCRETE);
        return e;
    }

    private Entity parsePastFutureHour(String text, Matcher match,
                                          TreeMap<Integer, Entity> lowLevelEntities, DateTime referenceTime) {
        return parsePastFuture(text,match,lowLevelEntities,referenceTime,"pastFutureHours",GrainType.HOUR);
    }

    private Entity pastHourDuration(String text, Matcher match,
                                       TreeMap<Integer, Entity> lowLevelEntities, DateTime referenceTime) {
        return parseDuration(text,match,lowLevelEntities,referenceTime,"hourDuration",GrainType.HOUR);
    }

    @Override
    public DateTimeUnitEntity makeEntity(String text, Matcher match, int start, DateTime startDateTime, DateTime endDateTime) {
        // Keeps the match's length but anchors the span at the given start, which may differ from
        // match.start().
        int endPosition = match.end() + start - match.start();
        return new HourEntity(start, endPosition, text.substring(start, endPosition), startDateTime, endDateTime);
    }

    @Override
    public DateTimeUnitEntity makeEntity(String text, Matcher match, String type, NumberEntity numberEntity, DateTime startDateTime, DateTime endDateTime) {
        // Unlike the other overload, this one sizes the span around the number entity with
        // expandStart and expandEnd.
        int startPosition = expandStart(match, type, numberEntity);
        int endPosition = expandEnd(match, type, numberEntity);
        return new HourEntity(startPosition, endPosition, text.substring(startPosition,endPosition), startDateTime, endDateTime);
    }
}
